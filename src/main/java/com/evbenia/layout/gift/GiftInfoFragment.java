/*
 * Shows one game gift's details inside the user-centre activity and lets the user exchange for a
 * code, copy a code, or use the getNum action. onCreateView reads the gift and source from the
 * arguments, then runs initView, initListener and initData in that order: views must exist before
 * listeners attach, and infoCallback must exist before initData passes it to the loader.
 * GiftInfoLoader fetches the full gift, and infoCallback fills the views, chooses which action
 * button to show and stores the key in giftCode for copying. The exchange and getNum buttons start
 * request actions whose callbacks show the returned message in a dialog, and only a successful
 * exchange triggers a reload.
 */
package com.evbenia.layout.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.bean.GameGift;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.GiftInfoLoader;
import com.evbenia.layout.request.ReceiveGiftAction;
import com.evbenia.layout.request.ReceiveTaoAction;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;

/**
 * Handles clicks for every button itself by comparing view ids in onClick.
 */
public class GiftInfoFragment extends Fragment implements View.OnClickListener{

	private View mContentView;
	private ImageView backButton;
	private TextView mTvTitle;
	private TextView myGiftButton;
	private RelativeLayout titleBody;
	private ImageView logoImage;
	private TextView giftName;
	private ProgressBar leftProgress;
	private TextView leftPercent;
	private RelativeLayout getBody;
	private TextView codeText;
	private TextView copyButton;
	private TextView getCodeButton;
	private TextView getNumButton;
	private TextView tempTime;
	private TextView tempContent;
	private TextView tempUser;
	private TextView timeText;
	private TextView contentText;
	private TextView userText;
	/**
	 * Holds the key shown in codeText, or null when the loaded gift has no non-blank key; the copy
	 * button checks it.
	 */
	private String giftCode=null;
	
	/**
	 * Gift passed in through the arguments; only its id is used here, to load details and to send
	 * exchange and getNum requests.
	 */
	private GameGift gift;
	private Integer source;
	private ImageLoader imageLoader;
	private ActionCallBack infoCallback;
	private ActionCallBack exchangeCallback;
	private ActionCallBack receiveCallback;
	
	private GiftInfoLoader giftInfoLoader;
	private ReceiveGiftAction codeExchanger;
	private ReceiveTaoAction giftReceiver;
	
	/**
	 * The framework recreates fragments through this no-argument constructor, and the state then
	 * comes back from the saved arguments bundle.
	 */
	public GiftInfoFragment() {
	}

	/**
	 * 构造函数
	 * @param gift 前个页面跳转过来的礼包
	 * @param source 入口，1.显示“我的礼包”按钮，2.隐藏“我的礼包”按钮
	 */
	public GiftInfoFragment(GameGift gift,Integer source) {
		super();
		Bundle args=new Bundle();
		args.putSerializable("gift", gift);
		// putInt unboxes the Integer, so a null source throws here.
		args.putInt("source", source);
		setArguments(args);
	}
	
	private void initData(){
		// Cancels any request still in flight, so an older response cannot arrive after a newer
		// one.
		if(giftInfoLoader!=null){
			giftInfoLoader.cancelPendingRequest();
		}
		giftInfoLoader=new GiftInfoLoader(getContext());
		giftInfoLoader.loadGiftInfo(gift.getGift_id(), infoCallback);
	}
	
	private void initListener(){
		backButton.setOnClickListener(this);
		myGiftButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		getNumButton.setOnClickListener(this);
		
		//获得礼包详情
		infoCallback=new ActionCallBack() {
			
			@Override
			public void onActionResult(int code, Object obj) {
				// Views change only when the loader reports code 1; any other code leaves the
				// buttons disabled as initView set them.
				if(code == 1){
					GameGift gift = (GameGift) obj;
					imageLoader.loadImage(gift.getPic(), logoImage, true);
					giftName.setText(gift.getGift_name());
					//剩余数量
					int be_left_num=gift.getBe_left_num();
					// Integer percentage, truncated. For example, 25 left of 200 gives 2500/200 =
					// 12. A total of 0 yields 0 instead of dividing by zero.
					int percentShow=gift.getTotal()>0?(100*be_left_num)/gift.getTotal():0;
					leftProgress.setProgress(percentShow);
					leftPercent.setText(percentShow+"%");
					
					timeText.setText(gift.getGift_stime()+ReflectResource.getInstance(getContext()).getString("evbenia_date_to")+gift.getGift_etime());

					contentText.setText(gift.getGift_content());
					userText.setText(gift.getGift_method());
					// A non-blank key means the code is already held, so copying replaces both
					// request buttons. Otherwise giftCode is cleared, so a later copy shows the
					// copy_no tip.
					if(gift.getGift_key()!=null && gift.getGift_key().trim().length()>0){
						codeText.setVisibility(View.VISIBLE);
						copyButton.setVisibility(View.VISIBLE);
						
						getNumButton.setVisibility(View.GONE);
						getCodeButton.setVisibility(View.GONE);
						
						codeText.setText(gift.getGift_key());
						giftCode=gift.getGift_key();
					}else{
						codeText.setVisibility(View.GONE);
						copyButton.setVisibility(View.GONE);
						giftCode=null;
						
						// With keys left, the exchange button shows; at zero, the getNum button
						// shows instead.
						if(be_left_num==0){ //剩余数量为0，显示淘号按钮
							getNumButton.setVisibility(View.VISIBLE);
							getCodeButton.setVisibility(View.GONE);
						}else{ //剩余数量不为0，显示兑换码按钮
							getNumButton.setVisibility(View.GONE);
							getCodeButton.setVisibility(View.VISIBLE);
						}
					}
					// Buttons are enabled only after a successful load. Until then, initView keeps
					// them disabled, so no request runs before details arrive.
					getNumButton.setEnabled(true);
					getCodeButton.setEnabled(true);
					copyButton.setEnabled(true);
				}
			}
		};
		
		//兑换码
		exchangeCallback=new ActionCallBack() {
			
			@Override
			public void onActionResult(int code, Object obj) {
				// On success, the message is shown and the details are reloaded the same way
				// initData does, so the new key and remaining count replace the old values.
				if(code == 1){
					String msg = (String) obj;
					DialogManager.getInstance().showGift(getContext(), msg);
					//重载数据
					if(giftInfoLoader!=null){
						giftInfoLoader.cancelPendingRequest();
					}
					giftInfoLoader=new GiftInfoLoader(getContext());
					giftInfoLoader.loadGiftInfo(gift.getGift_id(), infoCallback);
				}
			}
		};
		
		//淘号
		receiveCallback=new ActionCallBack() {
			
			@Override
			public void onActionResult(int code, Object obj) {
				// Unlike an exchange, this only shows the message and does not reload the gift
				// details.
				if(code == 1){
					String msg = (String) obj;
					DialogManager.getInstance().showGift(getContext(), msg);
				}
			}
		};
	}
	
	private void initView(){
		backButton=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_iv_gift_main_info_back");
		mTvTitle=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_title");
		myGiftButton=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_giftmy");
		titleBody=(RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_rlay_gift_main_info_titlebody");
		logoImage=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_iv_gift_main_info_logo");
		giftName=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_name");
		leftProgress=(ProgressBar) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_pb_gift_main_info_left");
		leftPercent=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_leftpoint");
		getBody=(RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_rlay_gift_main_info_getbody");
		codeText=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_et_gift_main_info_code");
		copyButton=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_copy");
		
		getCodeButton=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_getcode");
		getNumButton=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_getnum");
		tempTime=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_temp_time");
		tempContent=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_temp_content");
		tempUser=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_temp_user");
		
		timeText=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_time");
		contentText=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_content");
		userText=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_giftinfo_tv_gift_main_info_user");
		
		Drawable backBg=ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back");
		
		backButton.setBackgroundDrawable(backBg);
		titleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));
		
		leftProgress.setProgressDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_progress_horizontal"));
		
		getBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
		copyButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_login_button_nomal"));
		getCodeButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_login_button_nomal"));
		getNumButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_radius_ff9d38"));
		
		Drawable logoDrawable=ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_gift_main_icon_bz");
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// once here. The same instance is then shared by all three label views.
		logoDrawable.setBounds(0, 0, logoDrawable.getMinimumWidth(), logoDrawable.getMinimumHeight());
		tempTime.setCompoundDrawables(logoDrawable, null, null, null);
		tempContent.setCompoundDrawables(logoDrawable, null, null, null);
		tempUser.setCompoundDrawables(logoDrawable, null, null, null);
		
		Drawable backDrawable=ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back");
		backButton.setImageDrawable(backDrawable);
		
		//source=1.显示“我的礼包”按钮，2.隐藏
		if(source==1){
			myGiftButton.setVisibility(View.VISIBLE);
		}else if(source==2){
			myGiftButton.setVisibility(View.GONE);
		}
		// Disabled until infoCallback gets a successful result.
		getNumButton.setEnabled(false);
		getCodeButton.setEnabled(false);
		copyButton.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The casts in these branches require the host activity to be
		// UserCenter$TransPluginActivity. Any other host throws ClassCastException.
		if(viewId == backButton.getId()){
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
		}else if(viewId == myGiftButton.getId()){
			GiftListFragment fragment = new GiftListFragment();
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);
		}else if(viewId == copyButton.getId()){
			String tip="";
			// A null giftCode means the gift has no key yet, so the copy_no tip is shown instead.
			if(giftCode!=null){
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// With no clipboard service, the method returns without showing any tip.
				if (clipboard == null){
					return;
				}
				clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
					
					@Override
					public void onPrimaryClipChanged() {
					}
				});
				// Replaces the primary clip with the plain-text key under the label giftcode, then
				// the copy_yes tip is shown.
				clipboard.setPrimaryClip(ClipData.newPlainText("giftcode",giftCode));
				tip=ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_gift_copy_yes");
			}else{
				tip=ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_gift_copy_no");
			}
			ToastUtil.showShortToast(tip, getActivity());
		}else if(viewId == getCodeButton.getId()){
			//兑换码
			codeExchanger=new ReceiveGiftAction(getContext());
			// A new action object is made for each click, and repeated clicks are not blocked, so
			// each click sends its own request.
			codeExchanger.receiveGift(gift.getGift_id(), exchangeCallback);
		}else if(viewId == getNumButton.getId()){
			//淘号
			giftReceiver=new ReceiveTaoAction(getContext());
			// The reply goes to receiveCallback, which shows a dialog and leaves the displayed
			// details unchanged.
			giftReceiver.receiveTao(gift.getGift_id(), receiveCallback);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must hold both entries written by the two-argument constructor. Without them,
		// gift would be null and initData would throw on getGift_id.
		gift=(GameGift) getArguments().getSerializable("gift");
		source=getArguments().getInt("source");
		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_gift_info");
		
		// The loader comes from the shared ImageLoader.getInstance factory and is used only by
		// infoCallback to fetch the gift picture into logoImage.
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		
		// 初始化控件
		initView();
		// 初始化事件
		initListener();
		// 初始化数据
		initData();

		return mContentView;
	}
}
