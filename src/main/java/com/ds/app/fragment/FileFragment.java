/*
 * An empty Fragment subclass with no view or behaviour of its own.
 */
package com.ds.app.fragment;

import androidx.fragment.app.Fragment;

public class FileFragment extends Fragment {
}
