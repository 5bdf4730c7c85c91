package app.tasks;

import android.view.View;
import android.widget.LinearLayout;
import kotlin.jvm.functions.Function1;

/**
 * A tap stores value through onPick, then highlights row with the number current returns.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final kotlin.jvm.functions.Function1 onPick;
    public final int value;
    public final LocationShareSheet fragment;
    public final LinearLayout row;
    public final kotlin.jvm.functions.Function0 current;

    public PickerClickListener(IntFieldSetter intFieldSetter, int value, LocationShareSheet locationShareSheet, LinearLayout linearLayout, CounterSupplier counterSupplier) {
        this.onPick = intFieldSetter;
        this.value = value;
        this.fragment = locationShareSheet;
        this.row = linearLayout;
        this.current = counterSupplier;
    }

    @Override
    public final void onClick(View it) {
        int code = LocationShareSheet.REQUEST_CODE;
        kotlin.jvm.functions.Function1 onPick = this.onPick;
        LocationShareSheet fragment = this.fragment;
        LinearLayout row = this.row;
        kotlin.jvm.functions.Function0 current = this.current;
        // This must run before current is read, so the highlight reflects the value just stored.
        onPick.invoke(this.value);
        fragment.selectRow(row, ((Number) current.invoke()).intValue());
    }
}
