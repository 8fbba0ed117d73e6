// Stands in for the JPush SDK's InstrumentedActivity (an Activity base the SDK instruments).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
