package app.session;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;



import app.chat.ui.ContactFlows;



import org.json.JSONObject;

/**
 * One class serves three handlers picked by kind: 0 refreshes the session, 1 checks a user's key,
 * 2 clears the refresh state.
 */
public final class ReportHandler extends Lambda implements Function1 {

    public static final ReportHandler SESSION_REFRESH = new ReportHandler(0);
    public static final ReportHandler USER_LOGIN      = new ReportHandler(1);
    public static final ReportHandler USER_LOGOUT     = new ReportHandler(2);

    public final int kind;

    public ReportHandler(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        // Kinds 0 and 1 expect a JSONObject argument; kind 2 ignores it.
        switch (kind) {
            case 0: {
                // SESSION_REFRESH
                invoke((JSONObject) obj);
                return Unit.INSTANCE;
            }
            case 1: {
                // USER_LOGIN
                invoke((JSONObject) obj);
                return Unit.INSTANCE;
            }
            default: {
                // USER_LOGOUT
                SessionRefresher.lastUserId = -1;
                SessionRefresher.lastRefreshTime = 0;
                SessionRefresher.useLongInterval = false;
                return Unit.INSTANCE;
            }
        }
    }

    public void invoke(JSONObject j) {
        switch (kind) {
            case 0: {
                SessionRefresher.refreshIfNeeded();
                return;
            }
            default: {
                int userId = j.optInt("userId", 0);
                String keyId = j.optString("keyId");
                // The "key_id" spelling is tried only when StringsKt.isBlank judges "keyId" empty.
                if (StringsKt.isBlank(keyId)) { keyId = j.optString("key_id"); }
                String k = keyId;
                // An unusable key becomes null, which UserKeyCheck treats as a mismatch and
                // refreshes.
                String keyId2 = StringsKt.isBlank(k) ? null : k;

                // A missing or non-positive userId launches nothing.
                if (userId > 0) {
                    BuildersKt.launch(
                        ContactFlows.contactsFlow, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new UserKeyCheck(userId, keyId2, null)
                    );
                }
                return;
            }
        }
    }
}
