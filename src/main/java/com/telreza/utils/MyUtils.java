/*
 * Asks for confirmation in a YesOrNoDialog and, on yes, hands a phone number or the contact list
 * to another app through an intent: the dialer, an SMS composer or the contact picker. Choosing no
 * does nothing.
 */
package com.telreza.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.telreza.view.custom.layout.YesOrNoDialog;

public class MyUtils {
    public static void callPhone(final Context context, final String phoneNumber) {
        YesOrNoDialog mydialog = new YesOrNoDialog(context, "您要给" + phoneNumber + "打电话吗?");
        mydialog.showDlg();
        mydialog.setClick(new YesOrNoDialog.OnClick() {
            @Override
            public void yesClick() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);
            }

            @Override
            public void noClick() {

            }
        });
    }

    public static void sendMsg(final Context context, final String phoneNumber, final String msg) {
        YesOrNoDialog mydialog = new YesOrNoDialog(context, "您要给" + phoneNumber + "发短信吗？");
        mydialog.showDlg();
        mydialog.setClick(new YesOrNoDialog.OnClick() {
            @Override
            public void yesClick() {
                // The smsto: URI sets the recipient, and the sms_body extra pre-fills the message
                // text in the messaging app.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                intent.putExtra("sms_body", msg);
                context.startActivity(intent);
            }

            @Override
            public void noClick() {

            }
        });
    }

    public static void openContent(final Context context) {
        YesOrNoDialog mydialog = new YesOrNoDialog(context, "您要给要到电话本？");
        mydialog.showDlg();
        mydialog.setClick(new YesOrNoDialog.OnClick() {
            @Override
            public void yesClick() {
                // The picker is started with startActivity, so the contact chosen in it is not
                // returned to this code.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                context.startActivity(intent);
            }

            @Override
            public void noClick() {
            }
        });
    }
}
