/*
 * Shows full-screen popup windows for the user's page. One is a share card built from avatar and
 * code image URLs; it is captured, saved as a PNG and sent as an image to a WeChat chat. The other
 * is a nickname editor that hands the trimmed name to a listener. Both popups share one static
 * PopupWindow, so while either is showing, another call to either method does nothing. Each popup
 * also closes when its background view is tapped.
 */
package com.telreza.utils;

import android.annotation.SuppressLint;
import android.app.assist.AssistStructure;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PpwMeUtils {
    /**
     * Shared by both popup methods; it is replaced each time a popup opens and read by the click
     * handlers to dismiss the current popup.
     */
    private static PopupWindow popupWindow;
    /**
     * Recreated on every call to showFenxiangPpWin and used later by the share button to check for
     * WeChat and to send the request.
     */
    private static IWXAPI api;
    /**
     * Edge length in pixels of the square thumbnail; createScaledBitmap stretches the image to 150
     * by 150 whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    private static Integer sendtype = 1;

    //分享弹窗
    public static void showFenxiangPpWin(Context context, String headUrl, String codeUrl) {
        // The WeChat API is created and registered before the showing check, so this also happens
        // when a popup is already open and nothing new is shown.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // An existing popup that is showing blocks a new one; a dismissed or never-created one
        // lets a fresh popup be built.
        if (popupWindow == null || !popupWindow.isShowing()) {
            final View dialog = View.inflate(context, R.layout.shpw_fenxiang_dialog, null);
            View rl_share_content = dialog.findViewById(R.id.rl_share_content);

            final RelativeLayout rl_myimg = dialog.findViewById(R.id.rl_myimg);
            final MyImageView myiv_me_headshare = dialog.findViewById(R.id.myiv_me_headshare);
            final MyImageView myiv_code = dialog.findViewById(R.id.myiv_code);
            final Button bt_share = dialog.findViewById(R.id.bt_share);

            myiv_me_headshare.setUrl(headUrl);
            myiv_code.setUrl(codeUrl);

            //点击分享
            bt_share.setOnClickListener(new View.OnClickListener() {
                public AssistStructure.ViewNode send_friend;

                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Without WeChat installed, the user gets a toast and nothing is captured or
                    // saved.
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShort(context, "用户未安装微信");
                        return;
                    }
                    //实现截图
                    Bitmap bitmap = makingView2Bitmap(rl_myimg);

                    // Two captures that get the same TimeUtils.getTime2 text write to the same
                    // path, and the later one overwrites the earlier file.
                    String jpgpath = Environment.getExternalStorageDirectory() + "/DCIM/shareImages/" + "catch" + TimeUtils.getTime2(System.currentTimeMillis()) + ".png";
                    File jpgPathfile = new File(jpgpath);
                    if (!jpgPathfile.getParentFile().exists()) {
                        // mkdir creates only the last directory, so this relies on DCIM already
                        // existing on external storage.
                        jpgPathfile.getParentFile().mkdir();  //创建文件夹
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(jpgpath);  //写文件
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // The popup is dismissed only after the PNG is written; if writing fails,
                        // the stack trace is printed and the popup stays open.
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sending proceeds only when the file is on disk, and the image is decoded
                    // back from that file rather than reusing the captured bitmap.
                    if (jpgPathfile.exists()) {
                        Bitmap pic = BitmapFactory.decodeFile(jpgPathfile.toString());
                        WXImageObject imgObj = new WXImageObject(pic);

                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;

                        Bitmap thumbBmp = Bitmap.createScaledBitmap(pic, THUMB_SIZE, THUMB_SIZE, true);

                        msg.thumbData = bitmap2ByteArray(thumbBmp);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        // WXSceneSession sends to a WeChat chat rather than to Moments or
                        // favorites.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);


                        //插入图库
                        try {
                            // A copy is also inserted into the system gallery; a
                            // FileNotFoundException here is only printed.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), jpgPathfile.getAbsolutePath(), jpgPathfile.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        //通知图库更新
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + "/sdcard/namecard/")));
                    }
                }

                private byte[] bitmap2ByteArray(Bitmap thumbBmp) {
                    return new byte[0];
                }
            });
            // Tapping the outer background view closes the popup, so it works as a
            // tap-outside-to-close area.
            rl_share_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 判断弹窗是否已弹出
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // 关闭弹窗
                        popupWindow.dismiss();
                    }
                }
            });

            // -1 is MATCH_PARENT for width and height, and true makes the window focusable so that
            // key and touch input go to it.
            popupWindow = new PopupWindow(dialog, -1, -1, true);
            // 设置ppw可获取焦点
            popupWindow.setFocusable(true);
            // 设置ppw的背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 显示ppw的位置
            popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.TOP, 0, 0);
        }

    }

    //更改昵称弹窗
    public static void showChangenamePpWin(Context context, String name, final OnAccessoryClickListener listener) {
        // Same guard as the share popup on the same static window, so an open share popup also
        // blocks this one.
        if (popupWindow == null || !popupWindow.isShowing()) {
            final View dialog = View.inflate(context, R.layout.shpw_changename_dialog, null);
            View rl_share_content = dialog.findViewById(R.id.rl_share_content);

            final EditText et_name = dialog.findViewById(R.id.et_name);
            ImageView iv_clear = dialog.findViewById(R.id.iv_clear);
            final Button bt_share = dialog.findViewById(R.id.bt_share);
            iv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clear icon only empties the field; it does not close the popup.
                    et_name.setText("");
                }
            });

            // The current name is pre-filled; a null name leaves the field empty.
            et_name.setText(name);

            //点击修改
            bt_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Surrounding spaces are trimmed before validation, so "  Tom " is passed on
                    // as "Tom", and input of only spaces becomes an empty string.
                    String trim = et_name.getText().toString().trim();

                    // When StringUtils.isEmpty reports the input empty, the popup stays open with
                    // a toast; otherwise the listener, if set, receives the trimmed name, and the
                    // popup closes even without a listener.
                    if (StringUtils.isEmpty(trim)) {
                        ToastUtils.showShort(context, "请输入昵称!");
                    } else {
                        if (listener != null) {
                            listener.clickChangeName(trim);
                        }
                        popupWindow.dismiss();
                    }
                }
            });
            rl_share_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 判断弹窗是否已弹出
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // 关闭弹窗
                        popupWindow.dismiss();
                    }
                }
            });

            popupWindow = new PopupWindow(dialog, -1, -1, true);
            // 设置ppw可获取焦点
            popupWindow.setFocusable(true);
            // 设置ppw的背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 显示ppw的位置
            popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.TOP, 0, 0);
        }

    }

    /**
     * Callback through which the nickname popup returns the edited, trimmed name.
     */
    public interface OnAccessoryClickListener {
        //传入需要修改的昵称
        void clickChangeName(String trim);
    }

    /**
     * 将要截图的部分转换为Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap makingView2Bitmap(View view) {
        // A null view yields null; otherwise the view and its children are drawn into an ARGB_8888
        // bitmap of its current width and height.
        if (view == null) {
            return null;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
    }
}
