// Stand-in for the vendor's com.dfsx.core: BaseFragment (fragment base class).
package com.dfsx.core.common.act;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
