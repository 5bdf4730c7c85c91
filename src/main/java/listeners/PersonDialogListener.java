package listeners;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import app.tasks.MapViewModel;
import app.tasks.UnplugCoroutineKt;

import com.plugin.data.MapPerson;
import com.plugin.ui.fragments.MapFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * What the map's confirmed unplug dialog does with the tapped person (MapPersonClickListener kind
 * 0, for a person one is plugged to; kind 1 is the only one built): unplugs on the map view
 * model's scope (unplugCoroutine), which updates the person and emits the PlugEvent.
 */
public final class PersonDialogListener extends Lambda implements Function0 {
    public final Context context;
    public final MapFragment fragment;
    public final MapPerson person;
    public final int kind;

    public PersonDialogListener(Context context, MapFragment fragment, MapPerson person, int kind) {
        super(0);
        this.context = context;
        this.fragment = fragment;
        this.person = person;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        MapViewModel viewModel = fragment.getViewModel();
        int id = person.getId();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> UnplugCoroutineKt.unplugCoroutine(viewModel, id, c));
        return Unit.INSTANCE;
    }
}
