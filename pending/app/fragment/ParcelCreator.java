/*
 * Rebuilds framework and library state objects from a Parcel, with one creator instance per type
 * chosen by kind. createFromParcel reads values strictly in the order the matching type wrote
 * them, because a Parcel carries no field names. It either hands the parcel to the type's own
 * constructor or fills a fresh instance field by field. Several cases first let a SavedState
 * constructor consume the superclass state and then read the subclass fields after it. newArray
 * allocates a typed array of the requested size for the same kind.
 */
package app.fragment;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.material.datepicker.Month;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import java.util.ArrayList;
import java.util.Locale;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ActionMenuPresenter;

import androidx.recyclerview.widget.StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.widget.NestedScrollView;
import androidx.navigation.NavBackStackEntryState;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.badge.BadgeState;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.internal.ParcelableSparseArray;
import com.google.android.material.navigation.NavigationBarPresenter;
import com.google.android.material.slider.BaseSlider;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.timepicker.TimeModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One creator serves many parcelable types. kind picks the type, and createFromParcel and newArray
 * must map each kind to the same class. Any kind outside 0 to 21 falls to the timepicker TimeModel in
 * both.
 */
public final class ParcelCreator implements Parcelable.Creator {
    // Selects which parcelable type this creator builds
    public final int kind;

    /**
     * kind is fixed here, so a given instance creates only one type.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel inParcel) {
        switch (this.kind) {
            case 0:
                // Cases 0, 5, 9, 10, 21 and the default pass the whole parcel to the type's
                // constructor, so the read order for those lives with the type itself; this
                // creator only chooses the class.
                return new ActivityResult(inParcel);
            case 1:
                Parcelable parcelable = inParcel.readParcelable(IntentSender.class.getClassLoader());
                Intrinsics.checkNotNull(parcelable);
                // Java evaluates arguments left to right, so the inline reads take the Intent and
                // then the two ints in parcel order; a null IntentSender makes checkNotNull throw
                // before anything else is read.
                return new IntentSenderRequest((IntentSender) parcelable, (Intent) inParcel.readParcelable(Intent.class.getClassLoader()), inParcel.readInt(), inParcel.readInt());
            case 2:
                // Only openSubMenuId travels in this state; no superclass state is read.
                ActionMenuPresenter.SavedState intState = new ActionMenuPresenter.SavedState();
                intState.openSubMenuId = inParcel.readInt();
                return intState;
            case 3:
                // The constructor consumes the superclass state first, so the flag byte must be
                // read after it; any nonzero byte means true.
                AppCompatSpinner.SavedState flagState = new AppCompatSpinner.SavedState(inParcel);
                flagState.e = inParcel.readByte() != 0;
                return flagState;
            case 4:
                NestedScrollView.SavedState nestedState = new NestedScrollView.SavedState(inParcel);
                nestedState.e = inParcel.readInt();
                return nestedState;
            case 5:
                return new NavBackStackEntryState(inParcel);
            case 6:
                LinearLayoutManager.SavedState positionState = new LinearLayoutManager.SavedState();
                // Booleans travel as ints here: only 1 gives true, so 0, 2 or -1 all read as
                // false.
                positionState.e = inParcel.readInt();
                positionState.f = inParcel.readInt();
                positionState.g = inParcel.readInt() == 1;
                return positionState;
            case 7:
                FullSpanItem arrayItem = new FullSpanItem();
                arrayItem.e = inParcel.readInt();
                arrayItem.f = inParcel.readInt();
                arrayItem.h = inParcel.readInt() == 1;
                // A count prefixes the int array, and the array is allocated and filled only when
                // the count is positive, so for 0 or a negative count g keeps whatever the new
                // item started with; with count 3, three ints follow.
                int count = inParcel.readInt();
                if (count > 0) {
                    int[] ints = new int[count];
                    arrayItem.g = ints;
                    inParcel.readIntArray(ints);
                }
                return arrayItem;
            case 8:
                StaggeredGridLayoutManager.SavedState listState = new StaggeredGridLayoutManager.SavedState();
                listState.e = inParcel.readInt();
                listState.f = inParcel.readInt();
                // Two count-prefixed arrays follow the two ints. Each count is stored in g or i
                // even when it is zero, but h and j are filled only for positive counts. Three int
                // flags then precede the FullSpanItem list, which is read with that class's
                // loader.
                int firstCount = inParcel.readInt();
                listState.g = firstCount;
                if (firstCount > 0) {
                    int[] firstInts = new int[firstCount];
                    listState.h = firstInts;
                    inParcel.readIntArray(firstInts);
                }
                int secondCount = inParcel.readInt();
                listState.i = secondCount;
                if (secondCount > 0) {
                    int[] secondInts = new int[secondCount];
                    listState.j = secondInts;
                    inParcel.readIntArray(secondInts);
                }
                // The flags are read in the order l, m, n, which must match how they were written.
                listState.l = inParcel.readInt() == 1;
                listState.m = inParcel.readInt() == 1;
                listState.n = inParcel.readInt() == 1;
                listState.k = inParcel.readArrayList(FullSpanItem.class.getClassLoader());
                return listState;
            case 9:
                return new SwipeRefreshLayout.SavedState(inParcel);
            case 10:
                return new ParcelImpl(inParcel);
            case 11:
                // Every default assigned here is overwritten by the reads below. Those run e
                // through m, then the byte flag n, then the margins bottom, left, right and top,
                // and last height and width, which replace the 0 by 0 size given to the
                // constructor.
                FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(0, 0);
                flexboxLayoutParams.e = 1;
                flexboxLayoutParams.f = 0.0f;
                flexboxLayoutParams.g = 1.0f;
                flexboxLayoutParams.h = -1;
                flexboxLayoutParams.i = -1.0f;
                flexboxLayoutParams.j = -1;
                flexboxLayoutParams.k = -1;
                flexboxLayoutParams.l = 16777215;
                flexboxLayoutParams.m = 16777215;
                flexboxLayoutParams.e = inParcel.readInt();
                flexboxLayoutParams.f = inParcel.readFloat();
                flexboxLayoutParams.g = inParcel.readFloat();
                flexboxLayoutParams.h = inParcel.readInt();
                flexboxLayoutParams.i = inParcel.readFloat();
                flexboxLayoutParams.j = inParcel.readInt();
                flexboxLayoutParams.k = inParcel.readInt();
                flexboxLayoutParams.l = inParcel.readInt();
                flexboxLayoutParams.m = inParcel.readInt();
                // The flag travels as one byte; any nonzero value reads as true.
                flexboxLayoutParams.n = inParcel.readByte() != 0;
                flexboxLayoutParams.bottomMargin = inParcel.readInt();
                flexboxLayoutParams.leftMargin = inParcel.readInt();
                flexboxLayoutParams.rightMargin = inParcel.readInt();
                flexboxLayoutParams.topMargin = inParcel.readInt();
                flexboxLayoutParams.height = inParcel.readInt();
                flexboxLayoutParams.width = inParcel.readInt();
                return flexboxLayoutParams;
            case 12:
                // Same pattern for the RecyclerView variant, but starting at i: i through p, the
                // flag q, the four margins, then height and width, which replace the -2 values
                // passed to the constructor.
                FlexboxLayoutManager.LayoutParams recyclerFlexboxLayoutParams = new FlexboxLayoutManager.LayoutParams(-2, -2);
                recyclerFlexboxLayoutParams.i = 0.0f;
                recyclerFlexboxLayoutParams.j = 1.0f;
                recyclerFlexboxLayoutParams.k = -1;
                recyclerFlexboxLayoutParams.l = -1.0f;
                recyclerFlexboxLayoutParams.o = 16777215;
                recyclerFlexboxLayoutParams.p = 16777215;
                recyclerFlexboxLayoutParams.i = inParcel.readFloat();
                recyclerFlexboxLayoutParams.j = inParcel.readFloat();
                recyclerFlexboxLayoutParams.k = inParcel.readInt();
                recyclerFlexboxLayoutParams.l = inParcel.readFloat();
                recyclerFlexboxLayoutParams.m = inParcel.readInt();
                recyclerFlexboxLayoutParams.n = inParcel.readInt();
                recyclerFlexboxLayoutParams.o = inParcel.readInt();
                recyclerFlexboxLayoutParams.p = inParcel.readInt();
                recyclerFlexboxLayoutParams.q = inParcel.readByte() != 0;
                recyclerFlexboxLayoutParams.bottomMargin = inParcel.readInt();
                recyclerFlexboxLayoutParams.leftMargin = inParcel.readInt();
                recyclerFlexboxLayoutParams.rightMargin = inParcel.readInt();
                recyclerFlexboxLayoutParams.topMargin = inParcel.readInt();
                recyclerFlexboxLayoutParams.height = inParcel.readInt();
                recyclerFlexboxLayoutParams.width = inParcel.readInt();
                return recyclerFlexboxLayoutParams;
            case 13:
                FlexboxLayoutManager.SavedState savedState = new FlexboxLayoutManager.SavedState();
                savedState.e = inParcel.readInt();
                savedState.f = inParcel.readInt();
                return savedState;
            case 14:
                // The defaults for m, o, p, q and x are all overwritten below. Most fields come
                // from readSerializable, so each of them can come back null, including x despite
                // its TRUE default.
                BadgeState.State styleState = new BadgeState.State();
                styleState.m = 255;
                styleState.o = -2;
                styleState.p = -2;
                styleState.q = -2;
                styleState.x = Boolean.TRUE;
                styleState.e = inParcel.readInt();
                styleState.f = (Integer) inParcel.readSerializable();
                styleState.g = (Integer) inParcel.readSerializable();
                styleState.h = (Integer) inParcel.readSerializable();
                styleState.i = (Integer) inParcel.readSerializable();
                styleState.j = (Integer) inParcel.readSerializable();
                styleState.k = (Integer) inParcel.readSerializable();
                styleState.l = (Integer) inParcel.readSerializable();
                // m is read as a plain int, unlike its neighbours, so its default of 255 is always
                // replaced by a concrete value.
                styleState.m = inParcel.readInt();
                styleState.n = inParcel.readString();
                styleState.o = inParcel.readInt();
                styleState.p = inParcel.readInt();
                styleState.q = inParcel.readInt();
                styleState.s = inParcel.readString();
                styleState.t = inParcel.readString();
                styleState.u = inParcel.readInt();
                styleState.w = (Integer) inParcel.readSerializable();
                styleState.y = (Integer) inParcel.readSerializable();
                styleState.z = (Integer) inParcel.readSerializable();
                styleState.A = (Integer) inParcel.readSerializable();
                styleState.B = (Integer) inParcel.readSerializable();
                styleState.C = (Integer) inParcel.readSerializable();
                styleState.D = (Integer) inParcel.readSerializable();
                // G is read before E and F; the reads must keep this order to match how the state
                // was written.
                styleState.G = (Integer) inParcel.readSerializable();
                styleState.E = (Integer) inParcel.readSerializable();
                styleState.F = (Integer) inParcel.readSerializable();
                styleState.x = (Boolean) inParcel.readSerializable();
                styleState.r = (Locale) inParcel.readSerializable();
                styleState.H = (Boolean) inParcel.readSerializable();
                return styleState;
            case 15:
                MaterialCheckBox.SavedState valueState = new MaterialCheckBox.SavedState(inParcel);
                // readValue decodes the boxed Integer with this class's loader and can yield null.
                valueState.e = (Integer) inParcel.readValue(MaterialCheckBox.SavedState.class.getClassLoader());
                return valueState;
            case 16:
                // Values are read in parcel order, then passed in constructor order
                Month first = (Month) inParcel.readParcelable(Month.class.getClassLoader());
                Month second = (Month) inParcel.readParcelable(Month.class.getClassLoader());
                Month third = (Month) inParcel.readParcelable(Month.class.getClassLoader());
                CalendarConstraints.DateValidator other = (CalendarConstraints.DateValidator) inParcel.readParcelable(CalendarConstraints.DateValidator.class.getClassLoader());
                int trailingInt = inParcel.readInt();
                // The constructor takes the validator third and the third Month fourth, so the
                // reads above cannot simply be inlined as arguments in constructor order.
                return new CalendarConstraints(first, second, other, third, trailingInt);
            case 17:
                // A single long makes up the validator's whole state.
                return new DateValidatorPointForward(inParcel.readLong());
            case 18:
                // Argument order follows read order here: the first int becomes Month.create's
                // first argument.
                return Month.create(inParcel.readInt(), inParcel.readInt());
            case 19:
                NavigationBarPresenter.SavedState wrapperState = new NavigationBarPresenter.SavedState();
                wrapperState.e = inParcel.readInt();
                wrapperState.f = (ParcelableSparseArray) inParcel.readParcelable(NavigationBarPresenter.SavedState.class.getClassLoader());
                return wrapperState;
            case 20:
                // The slider constructor reads the superclass state first; then e and f, the Float
                // list g, h, and the boolean array that feeds i follow in that order.
                BaseSlider.SliderState valuesState = new BaseSlider.SliderState(inParcel);
                valuesState.e = inParcel.readFloat();
                valuesState.f = inParcel.readFloat();
                ArrayList arrayList = new ArrayList();
                valuesState.g = arrayList;
                // The list is filled in place with Float values, and readList takes its size from
                // the parcel, so no separate count is read here.
                inParcel.readList(arrayList, Float.class.getClassLoader());
                valuesState.h = inParcel.readFloat();
                boolean firstFlag = false;
                // createBooleanArray reads a length-prefixed array and only element 0 is used; an
                // empty array would throw ArrayIndexOutOfBoundsException here.
                if (inParcel.createBooleanArray()[0]) {
                    firstFlag = true;
                }
                valuesState.i = firstFlag;
                return valuesState;
            case 21:
                return new RangeSlider.RangeSliderState(inParcel);
            default:
                return new TimeModel(inParcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // size goes straight into the array allocation, so a negative size throws
        // NegativeArraySizeException.
        switch (this.kind) {
            case 0:
                return new ActivityResult[size];
            case 1:
                return new IntentSenderRequest[size];
            case 2:
                return new ActionMenuPresenter.SavedState[size];
            case 3:
                return new AppCompatSpinner.SavedState[size];
            case 4:
                return new NestedScrollView.SavedState[size];
            case 5:
                return new NavBackStackEntryState[size];
            case 6:
                return new LinearLayoutManager.SavedState[size];
            case 7:
                return new FullSpanItem[size];
            case 8:
                return new StaggeredGridLayoutManager.SavedState[size];
            case 9:
                return new SwipeRefreshLayout.SavedState[size];
            case 10:
                return new ParcelImpl[size];
            case 11:
                return new FlexboxLayout.LayoutParams[size];
            case 12:
                return new FlexboxLayoutManager.LayoutParams[size];
            case 13:
                return new FlexboxLayoutManager.SavedState[size];
            case 14:
                return new BadgeState.State[size];
            case 15:
                return new MaterialCheckBox.SavedState[size];
            case 16:
                return new CalendarConstraints[size];
            case 17:
                return new DateValidatorPointForward[size];
            case 18:
                return new Month[size];
            case 19:
                return new NavigationBarPresenter.SavedState[size];
            case 20:
                return new BaseSlider.SliderState[size];
            case 21:
                return new RangeSlider.RangeSliderState[size];
            default:
                return new TimeModel[size];
        }
    }
}
