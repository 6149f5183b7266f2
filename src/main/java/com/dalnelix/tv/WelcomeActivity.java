package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.tv.databinding.ActivityWelcomeBinding;

/**
 * Entry for a signed-out user: the only way into Login and Register. It stays under them, since
 * their back arrow and Back just finish.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWelcomeBinding binding = ActivityWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnLogin.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        binding.btnCreateAccount.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));

        if (TvDeviceDetector.isTvDevice(this)) {
            binding.tvNavigatorArrow.setOnClickListener(v -> finish());
            new TVFocusNavigator(this, binding.tvNavigatorArrow, null)
                    .attach(binding.btnLogin, binding.btnCreateAccount);
        }
    }
}
