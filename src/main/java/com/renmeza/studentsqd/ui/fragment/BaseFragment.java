/*
 * An empty support-library Fragment base that the home fragments extend.
 */
package com.renmeza.studentsqd.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
