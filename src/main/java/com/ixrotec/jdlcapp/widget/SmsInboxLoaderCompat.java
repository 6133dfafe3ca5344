/*
 * Support-library counterpart of SmsInboxLoader. It queries unread inbox SMS from one fixed sender
 * and fills the input field with the result of UiUtils.extractSixDigitNumber on the newest body.
 * senderType 0 picks the second sender constant, and any other value picks the first. Matching
 * messages are marked read as soon as results arrive.
 */
package com.ixrotec.jdlcapp.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;

public class SmsInboxLoaderCompat implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = SmsInboxLoaderCompat.class.getSimpleName();
    private static final String senderPrimary = "106900000001";
    private static final String senderSecondary = "106900000002";
    private Context context;
    private ClearEditText inputView;
    private Uri inboxUri = Uri.parse("content://sms/inbox");
    private int senderType = 0;

    public SmsInboxLoaderCompat(final Context context, final ClearEditText inputView, final int senderType) {
        this.context = context;
        this.inputView = inputView;
        this.senderType = senderType;
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
        final String[] projection = {"_id", "address", "body", "type", "read"};
        String sender;
        if (this.senderType == 0) {
            sender = senderSecondary;
        } else {
            sender = senderPrimary;
        }
        // The selection asks for read=0 from the chosen address, ordered by _id desc, so the first
        // row is the newest unread message.
        return new CursorLoader(this.context, this.inboxUri, projection, " address=? and read=?", new String[]{sender, "0"}, "_id desc");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // Nothing happens for a null or empty cursor.
        if (cursor != null && cursor.getCount() > 0) {
            final ContentValues values = new ContentValues();
            values.put("read", 1);
            cursor.moveToFirst();
            // Marks every row of the query read, so the requery that the update sets off finds none
            // and no older code overwrites the newest.
            if (cursor.moveToFirst()) {
                this.context.getContentResolver().update(this.inboxUri, values, ((CursorLoader) loader).getSelection(), ((CursorLoader) loader).getSelectionArgs());
            }
            // The cursor is still on its first row here, so the newest message's body is the one
            // used.
            this.inputView.setText(UiUtils.extractSixDigitNumber(cursor.getString(cursor.getColumnIndex("body"))));
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }
}
