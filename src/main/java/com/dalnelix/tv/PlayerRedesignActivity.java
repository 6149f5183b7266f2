/*
 * An intro screen that shows a channel's name and category from its launching intent, with
 * fallback text for each. Its button opens PlayerActivity with the same stream URL and channel
 * name. The category is displayed but not forwarded.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PlayerRedesignActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_redesign);

        TextView title = findViewById(R.id.playerTitle);
        TextView subtitle = findViewById(R.id.playerSubtitle);
        Button open = findViewById(R.id.openFullPlayer);

        String channelName = getIntent().getStringExtra("channel_name");
        String category = getIntent().getStringExtra("channel_category");
        // A missing extra stays null and is forwarded to PlayerActivity unchanged.
        String streamUrl = getIntent().getStringExtra("stream_url");

        if (title != null) title.setText(channelName != null ? channelName : "AMBS TV Live");
        if (subtitle != null) subtitle.setText(category != null ? category : "Premium streaming experience");

        if (open != null) {
            open.setOnClickListener(v -> {
                // The landscape request applies to this activity, which stays landscape when the
                // user comes back to it.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("stream_url", streamUrl);
                intent.putExtra("channel_name", channelName);
                startActivity(intent);
            });
        }
    }
}
