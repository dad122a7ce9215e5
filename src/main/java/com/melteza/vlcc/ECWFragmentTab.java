/*
 * An empty fragment with no view or behaviour of its own.
 */
package com.melteza.vlcc;

import android.app.Fragment;

public class ECWFragmentTab extends Fragment {
}
