package com.raldanor;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.log.Logger;
import com.raldanor.net28.PuddingException;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.raldanor.security.CommandUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** L5: images from the server and from a file, the log file, HTTP error paths and system commands. */
@RunWith(SdkTestRunner.class)
public class UtilTest {

	@Test
	public void imageLoaderShowsServerImageAndFile() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				image.setRGB(x, y, random.nextInt());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		HttpURLConnection upload = (HttpURLConnection) new URL(Sdk.server().baseUrl() + "upload").openConnection();
		upload.setDoOutput(true);
		upload.getOutputStream().write(png.toByteArray());
		String key = new Scanner(upload.getInputStream(), "UTF-8").useDelimiter("\\A").next().replaceAll(".*\"key\":\"(\\w+)\".*", "$1");
		File file = new File(activity.getCacheDir(), "local.png");
		Files.write(file.toPath(), png.toByteArray());

		final ImageView net = new ImageView(activity), local = new ImageView(activity);
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(Sdk.server().baseUrl() + "files/image_" + key + ".jpeg", net, true);
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(file.getPath(), local, false);
		Sdk.waitFor(() -> net.getDrawable() != null && local.getDrawable() != null);
		for (ImageView view : new ImageView[]{net, local}) {
			Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
			assertEquals(300, bitmap.getWidth());
			assertEquals(200, bitmap.getHeight());
		}
	}

	@Test
	public void loggerWritesTheDayFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Logger.init(app, true, true);
		Logger.i("role level 12");
		Logger.e(new IllegalStateException("bad state"));
		File log = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), Constants.LOG_FOLDER_PATH + "/"
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/Log.txt");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("UtilTest.java:") && text.contains("] - role level 12\n"));
		assertTrue(text, text.contains("] - java.lang.IllegalStateException: bad state\r\n[ UtilTest.java:"));
	}

	@Test
	public void httpErrorPaths() throws Exception {
		List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("gameId", "1"));
		ServerSocket socket = new ServerSocket(0);
		String refused = "http://127.0.0.1:" + socket.getLocalPort() + "/checkUpdata";
		socket.close();
		try {
			HttpToolkit.doPost(refused, params);
			fail();
		} catch (PuddingException e) {
			assertEquals(PuddingException.TIMEOUT_ERROR, e.getMessage());
		}
		// a status other than 200 (no such call on the server) is an error, not an empty answer
		try {
			HttpToolkit.doPost(Sdk.server().baseUrl() + "noSuchCall", params, 5000);
			fail();
		} catch (Exception e) {
			assertEquals(PuddingException.TIMEOUT_ERROR, e.getMessage());
		}
	}

	@Test
	public void commandUtilReadsPropertiesAndRunsCommands() throws Exception {
		ShadowSystemProperties.override("ro.kernel.qemu", "1");
		assertEquals("1", CommandUtil.getSingleInstance().getProperty("ro.kernel.qemu"));
		assertEquals("evbenia\n", CommandUtil.getSingleInstance().exec("echo evbenia"));
		// more output and error than a pipe holds: the call still ends, with all of the output
		String lines = Executors.newSingleThreadExecutor().submit(() -> CommandUtil.getSingleInstance().exec("seq 1 20000 >&2; seq 1 20000"))
				.get(60, TimeUnit.SECONDS);
		assertEquals(108894, lines.length());
	}
}
