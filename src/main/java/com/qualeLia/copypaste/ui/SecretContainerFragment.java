/*
 * Keeps the secret list behind a PIN lock inside a child container. It starts with a lock
 * fragment. When that fragment reports success, a new SecretFragment replaces it and the floating
 * button appears. Pressing the button swaps in a fresh lock and hides the button again. Menu
 * visibility is forwarded to the latest children, so their search items follow the container's
 * visibility.
 */
package com.qualeLia.copypaste.ui;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualeLia.copypaste.R;

public class SecretContainerFragment extends Fragment {
    /**
     * Each field points at the most recent child of its kind; neither is cleared when replaced.
     */
    private SecretFragment secretFragment;
    private LockPinFragment lockFragment;
    FloatingActionButton fab;


    //creates the lock screen, which shows the secrets once it is unlocked
    private Fragment createLockFragment() {
        lockFragment = new LockPinFragment();
        lockFragment.setUnlockListener(new LockPinFragment.OnUnlockListener() {
            @Override
            public void onSuccess() {
                // A new SecretFragment is created on every unlock, so the list is loaded fresh
                // each time.
                getChildFragmentManager().beginTransaction().replace(R.id.secret_container,
                        secretFragment = new SecretFragment(), "Secrets")
                .commit();
                // The button is shown only while the secrets are unlocked.
                fab.setVisibility(View.VISIBLE);
            }
        });
        return lockFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.secret_container_fragment, container, false);
        fab = (FloatingActionButton) root.findViewById(R.id.fab);
        // The lock is always the first child, so the secrets need an unlock each time this view is
        // built.
        getChildFragmentManager().beginTransaction().replace(R.id.secret_container, createLockFragment(),
                "Secrets")
        .commit();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getChildFragmentManager().beginTransaction().
                        replace(R.id.secret_container,
                                createLockFragment(),
                                "S").commit();
                // Re-locking hides the button until the next successful unlock.
                fab.setVisibility(View.GONE);
            }
        });

        // Starts hidden; at this point only lockFragment exists, so the lock's menu is hidden too.
        setMenuVisibility(false);

        return root;
    }

    //passes the menu visibility on to the child fragments
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Either child may not exist yet, so each is checked before forwarding.
        if (lockFragment != null)
            lockFragment.setMenuVisibility(visible);
        if (secretFragment != null)
            secretFragment.setMenuVisibility(visible);
    }
}
