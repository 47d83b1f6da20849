/*
 * Reads Android system properties through reflection and runs shell commands by piping them into a
 * single sh process, returning the collected standard output as text. Both paths swallow failures
 * and return null instead of throwing. Callers reach the methods through one lazily created shared
 * instance.
 */
package com.raldanor.security;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class CommandUtil {
    /**
     * The holder class is initialised only on the first getSingleInstance call, so the instance is
     * created then, and class initialisation guarantees just one even under concurrent first
     * calls.
     */
    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }

    public static final CommandUtil getSingleInstance (){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 读取系统属性
     * @param key 属性名
     * @return 属性值，读取失败时为 null
     */
    public  String getProperty(String key) {
        String value = null;
        try {
            // SystemProperties is reached by reflection, so off Android the lookup throws and the
            // null result comes back.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) get.invoke(null, key);
        } catch (Throwable e) {

        }
        return value;
    }

    /**
     * 执行系统命令
     * @param command 交给 sh 执行的命令
     * @return 命令输出，执行失败时为 null
     */
    public String exec(String command) {
        Process process = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            outputStream = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());
            // 错误输出无人读取，丢弃以免管道写满
            outputStream.write("exec 2>/dev/null\n".getBytes());
            outputStream.write(command.getBytes());
            outputStream.write('\n');
            outputStream.flush();
            // Closing stdin sends end-of-file, so sh exits after the command. Without it, the read
            // below would block forever.
            outputStream.close();
            // Output is drained before waitFor, so a command with large output cannot stall on a
            // full stdout pipe.
            String output = getStrFromBufferInputSteam(inputStream);
            process.waitFor();
            return output;
        } catch (Exception e) {

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                // On the success path this runs after waitFor, so it only releases the finished
                // process.
                process.destroy();
            }
        }
        return null;
    }

    private static String getStrFromBufferInputSteam(BufferedInputStream in) {
        if (null == in) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] data = new byte[BUFFER_SIZE];
        int count;
        StringBuilder sb = new StringBuilder();
        try {
            // 读到流结束
            do {
                count = in.read(data);
                if (count > 0) {
                    // Each chunk is decoded separately with the platform default charset.
                    sb.append(new String(data, 0, count));
                }
            } while (count != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
