/* Stand-in for the chat UI kit's BaseFragment: a plain support-library Fragment base. */
package com.tencent.qcloud.uikit.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
