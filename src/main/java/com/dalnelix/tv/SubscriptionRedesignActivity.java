/*
 * Shows the subscription redesign layout and, if the layout has a renew button, makes a tap on it
 * show a short "Upgrade request sent" toast; no request or navigation happens here.
 */
package com.dalnelix.tv;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SubscriptionRedesignActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_redesign);

        Button renewBtn = findViewById(R.id.renewBtn);
        if (renewBtn != null) {
            renewBtn.setOnClickListener(v -> {
                Toast.makeText(this, "Upgrade request sent", Toast.LENGTH_SHORT).show();
            });
        }
    }
}
