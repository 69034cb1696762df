package com.qualeLia.copypaste.ui;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.b.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualeLia.copypaste.R;

/**
 * R.id.secret_container shows the lock fragment first, and the secret list only after a successful
 * unlock.
 */
public class SecretContainerFragment extends l {
    private SecretFragment secretFragment;
    private LockPinFragment lockFragment;
    FloatingActionButton fab;


    //creates the lock screen, which shows the secrets once it is unlocked
    private l createLockFragment() {
        lockFragment = new LockPinFragment();
        lockFragment.setUnlockListener(new LockPinFragment.OnUnlockListener() {
            @Override
            public void onSuccess() {
                // secretFragment is only assigned here, after an unlock, and stays null until
                // then.
                k().a().b(R.id.secret_container,
                        secretFragment = new SecretFragment(), "Secrets")
                .b();
                // The button is visible only while secrets are on screen. Tapping it brings the
                // lock back and hides the button again.
                fab.setVisibility(View.VISIBLE);
            }
        });
        return lockFragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.secret_container_fragment, container, false);
        fab = (FloatingActionButton) root.findViewById(R.id.fab);
        k().a().b(R.id.secret_container, createLockFragment(),
                "Secrets")
        .b();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                k().a().
                        b(R.id.secret_container,
                                createLockFragment(),
                                "S").b();
                fab.setVisibility(View.GONE);
            }
        });

        e(false);

        return root;
    }

    //passes the menu visibility on to the child fragments
    @Override
    public void e(final boolean visible) {
        super.e(visible);
        // Either child may not exist yet, hence the null checks.
        if (lockFragment != null)
            lockFragment.e(visible);
        if (secretFragment != null)
            secretFragment.e(visible);
    }
}
