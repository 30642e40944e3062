/*
 * Stand-in for the one-to-one chat screen of the maker's chat UI module (com.tencent.qcloud.uikit,
 * not published). The chat itself belongs to the IM host, which cannot run here: this screen holds
 * the peer's IM account and shows who the chat is with as its title.
 */
package com.tencent.qcloud.uikit.business.chat.c2c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {

    public static final String PEER = "peer";
    public static final String NAME = "name";

    /** Opens the chat with the user of that IM account (name is who it is). */
    public static void start(Context context, String peer, String name) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra(PEER, peer).putExtra(NAME, name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(NAME));
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        setContentView(title);
    }
}
