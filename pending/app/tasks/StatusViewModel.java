package app.tasks;

import androidx.lifecycle.ViewModel;
import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

/**
 * Status screen state. Each public alias holds the same object as its mutable field.
 */
public final class StatusViewModel extends ViewModel {

    public final ApiService apiService = RetrofitClient.INSTANCE.getInstance();

    public final g3.E_2 mutableStatus = g3.A_2.b(null);
    public final g3.E_2 status = mutableStatus;

    public final g3.E_2 mutableUser = g3.A_2.b(null);
    public final g3.E_2 user = mutableUser;

    public final g3.E_2 mutableBusy = g3.A_2.b(Boolean.FALSE);
    public final g3.E_2 busy = mutableBusy;

    public final g3.E_2 mutableMessage = g3.A_2.b(null);
    public final g3.E_2 message = mutableMessage;

    /**
     * Every call launches its own job. Nothing here cancels a job started by an earlier call.
     */
    public final void requestStatus(int userId) {
        E0.G_2.B(
                U2.h_2.q(this),
                null,
                0,
                new ProfileLoadCoroutine( this, userId, null),
                3);
    }
}
