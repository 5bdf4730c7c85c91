package app.media2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.ConcurrentHashMap;

import app.coroutine.AdminInspectBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SnapshotPreviewFragment extends DialogFragment {

   public static final int $stable;

   public AdminInspectBinding binding;

   public boolean isVideoReady;

   public boolean dismissed;

   public final ViewModelLazy viewModelLazy;

   static {
      $stable = 0;
   }

   public SnapshotPreviewFragment() {
      app.lifecycle.FragmentOwnerLambda supplier = new app.lifecycle.FragmentOwnerLambda(1, this);
      Lazy parent = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerSupplier(0, supplier));
      this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MediaDownloadViewModel.class), new StoreProviderLambda(parent, 0), new DefaultFactoryLambda(this, parent, 0), new DefaultExtrasLambda(parent, 0));
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(2131493001, container, false);
      int id = 2131296855;
      TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131296855);
      if (textView != null) {
         id = 2131296856;
         TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131296856);
         if (secondTextView != null) {
            id = 2131296857;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131296857);
            if (linearLayout != null) {
               id = 2131296858;
               ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131296858);
               if (imageView != null) {
                  id = 2131296859;
                  ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131296859);
                  if (progressBar != null) {
                     id = 2131296860;
                     TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, 2131296860);
                     if (thirdTextView != null) {
                        id = 2131296861;
                        TextView fourthTextView = (TextView) ViewBindings.findChildViewById(view, 2131296861);
                        if (fourthTextView != null) {
                           id = 2131296862;
                           VideoView videoView = (VideoView) ViewBindings.findChildViewById(view, 2131296862);
                           if (videoView != null) {
                              FrameLayout root = (FrameLayout) view;
                              this.binding = new AdminInspectBinding(
                                 root, textView, secondTextView, linearLayout, imageView, progressBar, thirdTextView, fourthTextView, videoView, 3
                              );
                              Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                              return root;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onDestroyView() {
      AdminInspectBinding binding = this.binding;
      if (binding != null) {
         try {
            ((VideoView) binding.videoView).stopPlayback();
         } catch (Exception e) {
         }

         ((ImageView) binding.imageView).setImageDrawable(null);
      }

      this.binding = null;
      super.onDestroyView();
   }

   @Override
   public final void onPause() {
      AdminInspectBinding binding = this.binding;
      if (binding != null) {
         VideoView videoView = (VideoView) binding.videoView;
         if (videoView != null) {
            try {
               if (videoView.isPlaying()) {
                  this.getViewModel().savedPosition = videoView.getCurrentPosition();
                  videoView.pause();
               }
            } catch (Exception e) {
            }
         }
      }

      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      if (this.getViewModel().eligible && !this.dismissed) {
         this.getViewModel().saveToGallery();
      }

      AdminInspectBinding binding = this.binding;
      if (binding != null) {
         VideoView videoView = (VideoView) binding.videoView;
         if (videoView != null && this.isVideoReady && this.getViewModel().eligible && !videoView.isPlaying() && !this.dismissed) {
            try {
               videoView.seekTo(this.getViewModel().savedPosition);
               videoView.start();
            } catch (Exception e) {
            }
         }
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(-16777216));
         }
      }
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkNotNullParameter(view, "view");
      AdminInspectBinding binding = this.binding;
      if (binding == null) {
         return;
      }

      try {
         ((VideoView) binding.videoView).setSecure(true);
      } catch (Exception e) {
      }

      DisplayMetrics metrics = this.getResources().getDisplayMetrics();
      MediaDownloadViewModel mediaVm = this.getViewModel();
      Context context = this.requireContext();
      BaseBundle args = this.getArguments();
      String requestId;
      if (args != null) {
         requestId = args.getString("p4m_snap_request");
      } else {
         requestId = null;
      }

      int width = metrics.widthPixels;
      int height = metrics.heightPixels;
      if (mediaVm.finished) {
         if (mediaVm.story == null) {
            this.dismissed = true;
            this.dismissAllowingStateLoss();
            return;
         }
      } else {
         mediaVm.finished = true;
         ConcurrentHashMap pending = SnapViewerLauncher.pendingViewers;
         PendingViewer pending2;
         if (requestId == null) {
            pending2 = null;
         } else {
            pending2 = (PendingViewer) SnapViewerLauncher.pendingViewers.get(requestId);
         }

         if (pending2 == null) {
            this.dismissed = true;
            this.dismissAllowingStateLoss();
            return;
         }

         mediaVm.cacheKey = requestId;
         mediaVm.story = pending2;
         mediaVm.appContext = context.getApplicationContext();
         BuildersKt.launch(
            ViewModelKt.getViewModelScope(mediaVm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            (scope, cont) -> ResizeJobKt.resizeJob(mediaVm, context, pending2, width, height, cont));
      }

      PendingViewer story = this.getViewModel().story;
      String streamId;
      if (story == null || (streamId = story.key) == null || StringsKt.isBlank(streamId)) {
         streamId = null;
      }

      ((TextView) binding.titleView).setText(streamId != null ? this.getString(2131886986, streamId) : this.getString(2131886918));
      TextView messageView = (TextView) binding.messageView;
      PendingViewer story2 = this.getViewModel().story;
      int messageResId;
      if (story2 != null && !story2.payload.flagged) {
         messageResId = 2131886990;
      } else {
         messageResId = 2131886989;
      }

      messageView.setText(this.getString(messageResId));
      ((TextView) binding.actionView).setOnClickListener(new SnapClickListener(5, this));
      this.isVideoReady = false;
      BuildersKt.launch(
         LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
         (scope, cont) -> ResumeWorkerJobKt.resumeWorkerJob(this, cont));
   }

   @Override
   public final Dialog onCreateDialog(Bundle bundle) {
      Dialog dialog = super.onCreateDialog(bundle);
      // Block screenshots and keep the screen on while the snapshot is shown.
      Window window = dialog.getWindow();
      if (window != null) {
         window.setFlags(8192, 8192);
      }

      Window window2 = dialog.getWindow();
      if (window2 != null) {
         window2.addFlags(128);
      }

      return dialog;
   }

   public final MediaDownloadViewModel getViewModel() {
      return (MediaDownloadViewModel) this.viewModelLazy.getValue();
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      this.dismissed = true;
      this.getViewModel().cancelDownload();
   }

   /** The media listeners' name for {@link #$stable} (CompletionListener, ErrorListener, VideoPreparedListener). */
   public static final int DEFAULT_FLAGS = $stable;

   // Second names its callers use (first-commit names)
   public final MediaDownloadViewModel obtainDefaultFlags() {
      return getViewModel();
   }
}
