/*
 * Handles clicks on two controls of AdminInspectFragment, and the mode fixed at construction picks
 * the action. Mode 0 pops the fragment's navigation back stack. Any other mode saves the voice
 * player's position and swaps the inspect panel for the overview panel.
 */
package app.tasks;

import android.view.View;
import android.widget.LinearLayout;

import com.plugin.ui.fragments.AdminInspectFragment;

import app.coroutine.AdminInspectBinding;
import app.media2.VoicePlayer;
import kotlin.jvm.internal.Intrinsics;

public final class AdminInspectClickListener implements View.OnClickListener {
    public final int mode;
    public final AdminInspectFragment fragment;

    public AdminInspectClickListener(AdminInspectFragment adminInspectFragment, int mode) {
        this.mode = mode;
        this.fragment = adminInspectFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        AdminInspectFragment adminInspectFragment = this.fragment;
        switch (mode) {
            case 0: {
                int defaultInt = AdminInspectFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(adminInspectFragment, "this$0");
                androidx.navigation.fragment.NavHostFragment.findNavController(adminInspectFragment).popBackStack();
                return;
            }
            default: {
                int defaultInt = AdminInspectFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(adminInspectFragment, "this$0");
                float[] amplitudes = VoicePlayer.amplitudes;
                VoicePlayer.savePosition();
                AdminInspectBinding hideBinding = adminInspectFragment.binding;
                // checkNotNull throws if the fragment's binding has already been cleared, so this
                // path needs the fragment's view to still exist when the click arrives.
                Intrinsics.checkNotNull(hideBinding);
                ((LinearLayout) hideBinding.inspectPanel).setVisibility(8);
                AdminInspectBinding showBinding = adminInspectFragment.binding;
                Intrinsics.checkNotNull(showBinding);
                ((LinearLayout) showBinding.overviewPanel).setVisibility(0);
                return;
            }
        }
    }
}
