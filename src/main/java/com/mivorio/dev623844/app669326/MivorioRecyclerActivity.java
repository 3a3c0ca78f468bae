package com.mivorio.dev623844.app669326;

/**
 * Base of the screens that list their content; DashboardActivity builds on it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
