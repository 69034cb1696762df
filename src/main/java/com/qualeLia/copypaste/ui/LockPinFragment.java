/*
 * Guards the app with a PIN, or lets the user set one, depending on what
 * AppPreferences.isPinEnabled() returns. When it returns false, only the entry field is shown and
 * each completed PIN is compared with getFirstPin(). After repeated misses the field is disabled,
 * and a countdown re-enables it; the countdown is rebuilt from the stored attempt time whenever
 * the view is recreated. When it returns true, the user types a PIN and repeats it in a confirm
 * field, and a match is saved with setPin. Both success paths call the OnUnlockListener and hide
 * the keyboard.
 */
package com.qualeLia.copypaste.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.storage.AppPreferences;

public class LockPinFragment extends BaseFragment {

    /**
     * Both PIN listeners call onSuccess on this without a null check, so setUnlockListener must be
     * called before a correct PIN can be entered.
     */
    private OnUnlockListener unlockListener;
    View enterPasscodeSection, contentView, enterPasscodeLayout;
    AppPreferences preferences;
    PinEntryEditText passcodeInput,confirmPasscodeInput,enterPasscodeInput;
    /**
     * Kept so onDestroyView can cancel the running countdown; it is replaced each time
     * startLockoutTimer runs.
     */
    CountDownTimer countDownTimer;
    /**
     * The lockout length is 60 000 ms. The message shown when a lockout starts spells out 60 sec
     * separately, so changing this value leaves that text as it is.
     */
    long lockoutDurationMillis = 60*1000;
    RelativeLayout  confirmPasscodeLayout;

    /**
     * Counts down only what is left of the lockout that began at lastAttemptTime. With the 60 s
     * duration and an attempt 20 s ago, remaining is 40 000 ms, and the timer ticks once a second
     * from 40 s. When it ends, the stored time is cleared and the entry field is enabled again.
     */
    private void startLockoutTimer(final TextView messageView, long lastAttemptTime) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedTimeMillis = currentTimeMillis - lastAttemptTime;
        long remainingTimeMillis = lockoutDurationMillis - elapsedTimeMillis;

        countDownTimer = new CountDownTimer(remainingTimeMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Update the UI with the remaining time until the lockout ends
                long remainingSeconds = millisUntilFinished / 1000;
                // Only the codes en, hi, in and ms get countdown text; for any other code the
                // message keeps whatever was last set.
                if (preferences.getLanguage().equals("en")){
                    messageView.setText("Please try again after " + remainingSeconds + " sec");

                }
                else if (preferences.getLanguage().equals("hi")){
                    messageView.setText(remainingSeconds+" सेकंड के बाद पुन: प्रयास करें");
                }
                else if (preferences.getLanguage().equals("in")){
                    messageView.setText("Coba lagi setelah " + remainingSeconds + " detik");
                }
                else if (preferences.getLanguage().equals("ms")){
                    messageView.setText("Sila cuba lagi selepas " + remainingSeconds + " saat");

                }

            }

            public void onFinish() {
                // Lockout has ended, reset the preferences and enable the input field
                preferences.setTime(0L);
                messageView.setText("");
                enterPasscodeInput.setFocusable(true);
                enterPasscodeInput.setEnabled(true);
            }
        }.start();
    }

     /**
      * Asks the input method manager to hide the soft keyboard using the window tokens of the
      * new-PIN and confirm fields. It runs after a PIN is accepted and when the done item is
      * tapped.
      */
     void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passcodeInput.getWindowToken(),0);
        imm.hideSoftInputFromWindow(confirmPasscodeInput.getWindowToken(),0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lock_pin_layout, container, false);

        enterPasscodeSection = rootView.findViewById(R.id.enter_passcode_layout);
        confirmPasscodeLayout = (RelativeLayout)rootView.findViewById(R.id.confirm_passcode_layout);
        contentView = rootView.findViewById(R.id.content);
        enterPasscodeLayout = rootView.findViewById(R.id.enterPasscodeLayout);
        passcodeInput = (PinEntryEditText)rootView.findViewById(R.id.enter_passcode);
        confirmPasscodeInput = (PinEntryEditText)rootView.findViewById(R.id.confirm_passcode);
        enterPasscodeInput = (PinEntryEditText)rootView.findViewById(R.id.enterPasscode);
        final TextView wrongPass = (TextView)rootView.findViewById(R.id.wrongPass);
        preferences = AppPreferences.getInstance(getContext());

        // False selects unlock mode (check the stored PIN); true selects set-up mode (enter and
        // confirm a new PIN).
        if (!preferences.isPinEnabled()) {
            Long lastAttemptTime = preferences.getTime();

            // A stored time within the last 60 s means a lockout is still running, so the field
            // stays disabled and the countdown resumes for the time left. Otherwise any stale time
            // is cleared.
            if (lastAttemptTime > System.currentTimeMillis() - lockoutDurationMillis){
                enterPasscodeInput.setEnabled(false);
                startLockoutTimer(wrongPass, lastAttemptTime);

            }
            else {
                preferences.setTime(0L);
                enterPasscodeInput.setEnabled(true);
            }
            // Wrong attempts left before the input gets locked
            final int[] attempts = {4};

            contentView.setVisibility(View.GONE);
            enterPasscodeLayout.setVisibility(View.VISIBLE);
            enterPasscodeInput.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {

                    if (str.toString().equals(preferences.getFirstPin())) {
                        attempts[0] = 4;
                        wrongPass.setText(null);
                        unlockListener.onSuccess();
                        hideKeyboard();
                    } else {
                        // The message shows the count before it is decremented. Misses one to four
                        // show 4, 3, 2 and 1; the fifth miss, with the count at 0, starts the
                        // lockout and resets the count to 4.
                        if (attempts[0] > 0) {
                            enterPasscodeInput.setEnabled(true);
                            String s = String.format(getString(R.string.wrongEnter), String.valueOf(attempts[0]--));
                            wrongPass.setText(s);
                        } else {
                            attempts[0] = 4;
                            enterPasscodeInput.setEnabled(false);
                            wrongPass.setText(getActivity().getResources().getString(R.string.disableText)+" 60 sec");
                            // The attempt time is stored before the timer starts, so a view
                            // rebuilt during the lockout can resume it in onCreateView. Passing
                            // that same time here gives the full 60 s.
                            preferences.setTime(System.currentTimeMillis());
                            startLockoutTimer(wrongPass, preferences.getTime());
                        }
                        enterPasscodeInput.setText(null);
                    }
                }
            });
        } else {
            confirmPasscodeInput.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // The first field is read when the confirm field is completed. A mismatch
                    // clears only the confirm field and keeps the first entry.
                    String firstPin = passcodeInput.getText().toString();
                    if (str.toString().equals(firstPin)) {
                        Toast.makeText(getContext(), getString(R.string.pascodeOk), Toast.LENGTH_SHORT).show();
                        preferences.setPin(firstPin, false);
                        unlockListener.onSuccess();
                        hideKeyboard();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.passcode_not_match), Toast.LENGTH_SHORT).show();
                        confirmPasscodeInput.setText(null);
                    }
                }
            });
        }

        passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passcode = passcodeInput.getText().toString();

                // At exactly four characters in the first field, focus moves to the confirm field,
                // so the repeat can be typed without tapping.
                if (passcode.length() == 4) {
                    confirmPasscodeInput.requestFocus();
                    confirmPasscodeInput.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // The countdown belongs to this view; a rebuilt view starts it again from the stored time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem actionItem = menu.findItem(R.id.action_done);
        actionItem.setVisible(isMenuVisible());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pin_change, menu);

        MenuItem changeItem = menu.findItem(R.id.action_done);

        // Tapping done hides the keyboard and warns only when both fields are empty. It saves
        // nothing, and returning true marks the tap as handled.
        changeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick( MenuItem item) {
                String originalPasscode = passcodeInput.getText().toString();
                String confirmPasscode = confirmPasscodeInput.getText().toString();

                hideKeyboard();

                if (originalPasscode.isEmpty() && confirmPasscode.isEmpty()) {
                    Toast.makeText(getContext(), getContext().getString(R.string.passcode_empty),Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }


    public void setUnlockListener(OnUnlockListener listener) {
        this.unlockListener = listener;
    }

    /**
     * Callback for the owner of this fragment, invoked once a PIN is matched or a new one is
     * confirmed and saved.
     */
    interface OnUnlockListener {
        void onSuccess();
    }
}
