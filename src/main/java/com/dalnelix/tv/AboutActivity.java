/*
 * Builds the about screen from its layout, installs TV navigation through TvNavigationHelper, then
 * wires each view it finds. Every lookup is null-checked, so a layout that lacks any of these ids
 * still opens and only that control is skipped. The buttons close the screen, hand off to
 * AuthManager.openWhatsAppSupport, open a web page through the system's view handler, or offer a
 * plain-text share through a chooser.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TvNavigationHelper.install(this);

        ImageView backBtn = findViewById(R.id.backBtn);
        if (backBtn != null) {
            // finish() only ends this activity, so the user returns to whatever screen started it.
            backBtn.setOnClickListener(v -> finish());
        }

        TextView appVersionText = findViewById(R.id.appVersionText);
        if (appVersionText != null) {
            // The version label is a fixed string set in code, not read from the installed package
            // info.
            appVersionText.setText("Version 4.6");
        }

        Button whatsappBtn = findViewById(R.id.whatsappBtn);
        if (whatsappBtn != null) {
            whatsappBtn.setOnClickListener(v -> AuthManager.openWhatsAppSupport(this));
        }

        TextView emailBtn = findViewById(R.id.emailBtn);
        if (emailBtn != null) {
            emailBtn.setText("Follow us on all social media @examplenetwork");
        }

        Button websiteBtn = findViewById(R.id.websiteBtn);
        if (websiteBtn != null) {
            websiteBtn.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-portal.example/app"));
                startActivity(intent);
            });
        }

        Button rateBtn = findViewById(R.id.rateBtn);
        if (rateBtn != null) {
            // The label set here replaces whatever text the layout gives this button, and the
            // button reuses the same support handler as the WhatsApp button.
            rateBtn.setText("Rate Us on WhatsApp");
            rateBtn.setOnClickListener(v -> AuthManager.openWhatsAppSupport(this));
        }

        Button shareBtn = findViewById(R.id.shareBtn);
        if (shareBtn != null) {
            shareBtn.setOnClickListener(v -> {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Nova TV");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Watch Nova TV: https://media-portal.example/app");
                // Wrapping the intent in a chooser makes the app picker appear every time instead
                // of reusing a remembered default app.
                startActivity(Intent.createChooser(shareIntent, "Share Nova TV"));
            });
        }
    }
}
