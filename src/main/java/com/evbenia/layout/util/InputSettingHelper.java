/*
 * Keeps a stack of input-setting modes and switches an AndroidBug5497Workaround and a
 * SoftKeyBoardListener on or off to match the top entry. init must run first: it seeds mode 0,
 * builds both helpers for the activity and attaches a listener that toasts the keyboard height on
 * show and hide. setWebInputSetting applies mode 1 and pushes it. cancelWebInputSetting pops the
 * top entry and reapplies the mode that is then on top.
 */
package com.evbenia.layout.util;

import android.app.Activity;
import android.widget.Toast;

import com.evbenia.layout.bean.InputSettingInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * <p>Des : 调整输入设置的辅助类</p>
 ****/
public class InputSettingHelper {
  /**
   * Stack of pushed modes; init places the base entry, mode 0, at index 0.
   */
  private ArrayList<InputSettingInfo> settingInfos;
  private AndroidBug5497Workaround mAndroidBug5497Workaround;
  private SoftKeyBoardListener mSoftKeyBoardListener;

  public InputSettingHelper() {
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }
  public void init(Activity activity) {
    settingInfos = new ArrayList<>();
    settingInfos.add(new InputSettingInfo(0));
    mAndroidBug5497Workaround = new AndroidBug5497Workaround(activity);
    mSoftKeyBoardListener = new SoftKeyBoardListener(activity);
    mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
      {
        if (Boolean.FALSE) {
          System.out.println(AntilazyLoad.class);
        }
      }

      @Override
      public void keyBoardShow(int height) {
        Toast.makeText(activity, "软键盘显示：" + height, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void keyBoardHide(int height) {
        Toast.makeText(activity, "软键盘隐藏：" + height, Toast.LENGTH_SHORT).show();
      }
    });
  }

  //设置WebView输入设置
  public void setWebInputSetting() {
      if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
          mSoftKeyBoardListener.disable();
          mAndroidBug5497Workaround.disable();
          // The workaround is disabled and then enabled again, while the keyboard listener is left
          // disabled.
          mAndroidBug5497Workaround.enable();
    }
    // Each call pushes one entry, so each call is paired with one cancelWebInputSetting to return
    // to the previous mode.
    settingInfos.add(new InputSettingInfo(1));
  }

  //还原输入设置
  private void restoreInputSetting() {
      if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
          // An emptied stack is refilled with mode 0, so the get below always has an entry.
          if (settingInfos.size() <= 0) {
              settingInfos.add(new InputSettingInfo(0));
          }
          // Size 1 gives index 0 and size n gives n-1, so both pick the top entry: for modes [0,
          // 1, 1] the index is 2, which holds mode 1.
          int index = settingInfos.size() == 1 ? 0 : settingInfos.size() - 1;
          InputSettingInfo infoTmp = settingInfos.get(index);
          if (infoTmp.getCurrentInputSetting() == 1) {
              mSoftKeyBoardListener.disable();
              mAndroidBug5497Workaround.disable();
              mAndroidBug5497Workaround.enable();
          } else if (infoTmp.getCurrentInputSetting() == 2) {
              mSoftKeyBoardListener.disable();
              mAndroidBug5497Workaround.disable();
              mAndroidBug5497Workaround.enable();
              mSoftKeyBoardListener.enable();
          } else {
              mSoftKeyBoardListener.disable();
              mAndroidBug5497Workaround.disable();
          }
      }
  }



  public void cancelWebInputSetting() {
    // With modes [0, 1], popping leaves [0], so both helpers are disabled. A further call empties
    // the list, and restoreInputSetting refills it with mode 0.
    settingInfos.remove(settingInfos.size() - 1);
    restoreInputSetting();
  }

}
