// Stand-in for the Meiqia SDK's chat screen: shows a title, the customized id and the client info it was given.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class MQConversationActivity extends Activity {

    public static final String EXTRA_CUSTOMIZED_ID = "customizedId";
    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    /**
     * Only the intent extras are listed here; the Meiqia SDK's chat screen connects to the service
     * and exchanges messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setTextSize(20);
        layout.addView(title);

        StringBuilder text = new StringBuilder();
        String customizedId = getIntent().getStringExtra(EXTRA_CUSTOMIZED_ID);
        if (customizedId != null) {
            text.append("id: ").append(customizedId).append('\n');
        }
        Map<?, ?> clientInfo = (Map<?, ?>) getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        if (clientInfo != null) {
            for (Map.Entry<?, ?> entry : clientInfo.entrySet()) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        TextView info = new TextView(this);
        info.setText(text);
        info.setPadding(0, pad, 0, 0);
        layout.addView(info);

        setContentView(layout);
    }
}
