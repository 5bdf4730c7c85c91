package app.tasks;

import com.plugin.ui.fragments.ProfileFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PickImageAction extends Lambda implements Function0 {
    public final int variant;
    public final ProfileFragment fragment;

    public PickImageAction(final ProfileFragment fragment, int variant) {
        super(0);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Every case makes the same call; the choice of picker is made inside launchImagePicker
        // from the variant.
        switch (this.variant) {
            case 0:
                this.launchImagePicker();
                break;
            case 1:
                this.launchImagePicker();
                break;
            case 2:
                this.launchImagePicker();
                break;
            default:
                this.launchImagePicker();
        }
        return Unit.INSTANCE;
    }

    public final void launchImagePicker() {
        if (this.variant != 0 && this.variant != 1) {
            this.fragment.coverPicker.launch("image/*");
        } else {
            this.fragment.avatarPicker.launch("image/*");
        }
    }
}
