/*
 * A settings screen for the parental PIN and the Adult category lock, both stored through
 * ParentalControlManager. A PIN typed in the field or in the dialog goes through savePin, which
 * also turns parental control on. Switching Adult on before any PIN exists snaps the switch back
 * off and opens the PIN dialog, so the user must switch it on again after saving.
 */
package com.dalnelix.tv;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ParentalControlActivity extends AppCompatActivity {
    private ParentalControlManager parentalManager;
    private Switch restrictAdultSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);
        TvNavigationHelper.install(this);

        parentalManager = new ParentalControlManager(this);

        View backBtn = findViewById(R.id.backBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(v -> finish());
        }

        EditText pinInput = findViewById(R.id.pinInput);
        Button setPinBtn = findViewById(R.id.setPinBtn);
        if (setPinBtn != null) {
            setPinBtn.setOnClickListener(v -> savePin(pinInput));
        }

        restrictAdultSwitch = findViewById(R.id.restrictAdultSwitch);
        if (restrictAdultSwitch != null) {
            // The initial state is set before the listener is attached, so restoring it writes
            // nothing back to the preferences.
            restrictAdultSwitch.setChecked(parentalManager.isCategoryLocked("Adult"));
            restrictAdultSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked && !parentalManager.isPinSet()) {
                    // setChecked(false) runs this listener again with isChecked false. That call
                    // unlocks Adult and leaves the enabled flag as it was.
                    buttonView.setChecked(false);
                    showSetPinDialog();
                    return;
                }
                if (isChecked) {
                    parentalManager.lockCategory("Adult");
                } else {
                    parentalManager.unlockCategory("Adult");
                }
                // This line can turn parental control on but never off. Unchecking gives false ||
                // isEnabled(), which keeps the current value.
                parentalManager.setEnabled(isChecked || parentalManager.isEnabled());
            });
        }
    }

    private void savePin(EditText pinInput) {
        if (pinInput == null) {
            return;
        }
        String pin = pinInput.getText().toString().trim();
        // Only the trimmed length is checked here. The dialog's input type limits that field to
        // digits.
        if (pin.length() != 4) {
            Toast.makeText(this, "PIN must contain 4 digits", Toast.LENGTH_SHORT).show();
            return;
        }
        parentalManager.setPin(pin);
        parentalManager.setEnabled(true);
        pinInput.setText("");
        Toast.makeText(this, "Parental PIN saved", Toast.LENGTH_SHORT).show();
    }

    private void showSetPinDialog() {
        EditText input = new EditText(this);
        // A number keypad with the password variation, so the typed digits are masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setHint("Enter 4-digit PIN");
        new AlertDialog.Builder(this)
                .setTitle("Set Parental PIN")
                .setView(input)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", (dialog, which) -> savePin(input))
                .show();
    }
}
