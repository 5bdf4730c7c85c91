package app.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.PopupBinding;
import app.overlay.OverlayFeature;
import app.provider.KeyFactory;
import app.splash.SplashBinding;
import app.ui.support.CmacBuilderSeed;
import app.ui.support.KeyHandleBuilder;
import app.ui.support.ParametersSeed;
import app.util.Logger2;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.plugin.data.GeocodeRepo;
import com.plugin.ui.fragments.MapFragment;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.LinkedHashMap;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import androidx.viewbinding.ViewBindings;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Serves two roles chosen by kind: c() turns a serialized key into a key object for one of six
 * AEAD or MAC types, and as a marker listener it opens the popup for the hazard whose id equals
 * kind.
 */
public final class KeyTemplateParser implements Marker.OnMarkerClickListener, KeyFactory, OverlayFeature, f2.b_2, f2.n_2 {

    // Selects the key type parsed by c(); for marker clicks it is the hazard id.
    public final int kind;

    /**
     * Returns null for every kind.
     */
    @Override
    public Object apply() {
        return null;
    }

    /**
     * Parses a serialized key of the type picked by kind: 5 is AES-EAX, 9 is AES-GCM, 13 is
     * AES-GCM-SIV, 17 is ChaCha20-Poly1305, 21 is XChaCha20-Poly1305, and any other value is
     * AES-CMAC. p0 must be an f2.r_2 or the cast throws ClassCastException. A wrong type URL
     * throws IllegalArgumentException, not GeneralSecurityException, because each URL check sits
     * outside its try.
     */
    @Override
    public Y1.b_2 c(f2.t_2 p0) throws GeneralSecurityException {
        // Passed with every raw key byte string below when the key bytes are built.
        Y1.q_2 secretAccess = Y1.q_2.a;
        // Fixed 16-byte tag for AES-EAX and AES-GCM; AES-CMAC reads its tag size from the stored
        // parameters instead.
        Integer tagSize = 16;
        switch (this.kind) {
            default:
                f2.r_2 protoKeySerialization = (f2.r_2) p0;
                f2.l_2 aesCmacParameters = g2.e_2.a;
                // The type URL must match exactly, so a key of another type is refused before any
                // bytes are parsed.
                if (protoKeySerialization.a.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    try {
                        // Decoding failures, and any IllegalArgumentException thrown by the
                        // builders in this try, all surface as "Parsing AesCmacKey failed".
                        k2.b_2 parseFrom = k2.b_2.G(protoKeySerialization.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                        // Only version 0 keys are accepted; any other version throws before the
                        // key is built.
                        if (parseFrom.E() == 0) {
                            KeyHandleBuilder keyHandleBuilder = new KeyHandleBuilder((CmacBuilderSeed) null);
                            // Key size is the length of the stored key bytes, e.g. a 32-byte key
                            // gives 32.
                            keyHandleBuilder.setKeySize(parseFrom.C().size());
                            keyHandleBuilder.setTagSize(parseFrom.D().B());
                            keyHandleBuilder.prefix = g2.e_2.a(protoKeySerialization.e);
                            g2.d_2 buildKeyParameters = keyHandleBuilder.buildKeyParameters();
                            // Parameters are built first because the key builder takes them
                            // together with the key bytes and the prefix f.
                            KeyHandleBuilder keyHandleBuilder2 = new KeyHandleBuilder((ParametersSeed) null);
                            keyHandleBuilder2.parameters = buildKeyParameters;
                            keyHandleBuilder2.keyBytes = X0.i_2.i(parseFrom.C().k(), secretAccess);
                            keyHandleBuilder2.prefix = protoKeySerialization.f;
                            return keyHandleBuilder2.buildAesCmac();
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException | IllegalArgumentException unused) {
                        throw new GeneralSecurityException("Parsing AesCmacKey failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
            case 5:
                f2.r_2 protoKeySerialization3 = (f2.r_2) p0;
                f2.l_2 aesEaxParameters2 = Z1.l_2.a;
                if (protoKeySerialization3.a.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    try {
                        k2.r_2 parseFrom3 = k2.r_2.G(protoKeySerialization3.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                        if (parseFrom3.E() == 0) {
                            SplashBinding splashBinding2 = new SplashBinding();
                            int size2 = parseFrom3.C().size();
                            // Only 16, 24 and 32 bytes pass. For example, 20 bytes throws
                            // InvalidAlgorithmParameterException, which is a
                            // GeneralSecurityException subclass, so the catch below does not
                            // reword it.
                            if (size2 != 16 && size2 != 24 && size2 != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(size2)}));
                            }
                            splashBinding2.keySize = size2;
                            int ivSize2 = parseFrom3.D().B();
                            // EAX accepts a 12- or 16-byte IV; for example, 8 throws "Invalid IV
                            // size in bytes 8".
                            if (ivSize2 == 12 || ivSize2 == 16) {
                                splashBinding2.ivSize = ivSize2;
                                splashBinding2.tagSize = tagSize;
                                k2.u0_2 outputPrefixType3 = protoKeySerialization3.e;
                                // Prefix type by ordinal: 1 maps to b and 3 to d, while 2 and 4
                                // both map to c. Any other ordinal, 0 included, throws.
                                int i3 = outputPrefixType3.ordinal();
                                if (i3 == 1) {
                                    splashBinding2.variant = Z1.j_2.b;
                                } else if (i3 != 2) {
                                    if (i3 == 3) {
                                        splashBinding2.variant = Z1.j_2.d;
                                    } else if (i3 != 4) {
                                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType3.b());
                                    } else {
                                        splashBinding2.variant = Z1.j_2.c;
                                    }
                                } else {
                                    splashBinding2.variant = Z1.j_2.c;
                                }
                                Z1.k_2 buildAesEaxParameters2 = splashBinding2.buildAesEaxParameters();
                                KeyHandleBuilder keyHandleBuilder4 = new KeyHandleBuilder();
                                keyHandleBuilder4.parameters = buildAesEaxParameters2;
                                keyHandleBuilder4.keyBytes = X0.i_2.i(parseFrom3.C().k(), secretAccess);
                                keyHandleBuilder4.prefix = protoKeySerialization3.f;
                                return keyHandleBuilder4.buildAesEax();
                            }
                            throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", new Object[]{Integer.valueOf(ivSize2)}));
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused3) {
                        throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
            case 9:
                f2.r_2 protoKeySerialization4 = (f2.r_2) p0;
                f2.l_2 aesGcmParameters = Z1.p_2.a;
                if (protoKeySerialization4.a.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    try {
                        k2.x_2 parseFrom4 = k2.x_2.E(protoKeySerialization4.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                        if (parseFrom4.C() == 0) {
                            SplashBinding splashBinding3 = new SplashBinding((Object) null);
                            int size3 = parseFrom4.B().size();
                            if (size3 != 16 && size3 != 24 && size3 != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(size3)}));
                            }
                            splashBinding3.keySize = size3;
                            // The GCM IV size is always 12 and is not read from the stored
                            // parameters.
                            splashBinding3.ivSize = 12;
                            splashBinding3.tagSize = tagSize;
                            k2.u0_2 outputPrefixType4 = protoKeySerialization4.e;
                            // Same ordinal mapping as the EAX branch: 1 gives b, 3 gives d, and 2
                            // and 4 give c.
                            int i4 = outputPrefixType4.ordinal();
                            if (i4 == 1) {
                                splashBinding3.variant = Z1.n_2.b;
                            } else if (i4 != 2) {
                                if (i4 == 3) {
                                    splashBinding3.variant = Z1.n_2.d;
                                } else if (i4 != 4) {
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType4.b());
                                } else {
                                    splashBinding3.variant = Z1.n_2.c;
                                }
                            } else {
                                splashBinding3.variant = Z1.n_2.c;
                            }
                            Z1.o_2 buildAesGcmParameters = splashBinding3.buildAesGcmParameters();
                            KeyHandleBuilder keyHandleBuilder5 = new KeyHandleBuilder((Object) null);
                            keyHandleBuilder5.parameters = buildAesGcmParameters;
                            keyHandleBuilder5.keyBytes = X0.i_2.i(parseFrom4.B().k(), secretAccess);
                            keyHandleBuilder5.prefix = protoKeySerialization4.f;
                            return keyHandleBuilder5.buildAesGcm();
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused4) {
                        throw new GeneralSecurityException("Parsing AesGcmKey failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
            case 13:
                f2.r_2 protoKeySerialization5 = (f2.r_2) p0;
                f2.l_2 aesGcmSivParameters = Z1.t_2.a;
                if (protoKeySerialization5.a.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    try {
                        k2.B_2 parseFrom5 = k2.B_2.E(protoKeySerialization5.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                        if (parseFrom5.C() == 0) {
                            // Starts at d; every accepted ordinal overwrites it before use.
                            Z1.r_2 aesGcmSivVariant = Z1.r_2.d;
                            int size4 = parseFrom5.B().size();
                            // GCM-SIV takes only 16 or 32 bytes, so 24 bytes, which EAX and GCM
                            // accept, is rejected here.
                            if (size4 != 16 && size4 != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(size4)}));
                            }
                            k2.u0_2 outputPrefixType5 = protoKeySerialization5.e;
                            int i5 = outputPrefixType5.ordinal();
                            if (i5 == 1) {
                                aesGcmSivVariant = Z1.r_2.b;
                            } else if (i5 != 2) {
                                if (i5 == 3) {
                                    aesGcmSivVariant = Z1.r_2.d;
                                } else if (i5 != 4) {
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType5.b());
                                } else {
                                    aesGcmSivVariant = Z1.r_2.c;
                                }
                            } else {
                                aesGcmSivVariant = Z1.r_2.c;
                            }
                            // Built from the key size and variant alone; there is no IV or tag
                            // size to set.
                            Z1.s_2 aesGcmSivKeyParameters = new Z1.s_2(size4, aesGcmSivVariant);
                            KeyHandleBuilder keyHandleBuilder6 = new KeyHandleBuilder((Logger2) null);
                            keyHandleBuilder6.parameters = aesGcmSivKeyParameters;
                            keyHandleBuilder6.keyBytes = X0.i_2.i(parseFrom5.B().k(), secretAccess);
                            keyHandleBuilder6.prefix = protoKeySerialization5.f;
                            return keyHandleBuilder6.buildAesGcmSiv();
                        } else {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                    } catch (InvalidProtocolBufferException unused6) {
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                // Reached only after the catch above swallowed a decoding failure, since every
                // other path returns or throws first.
                throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
            case 17:
                f2.r_2 protoKeySerialization6 = (f2.r_2) p0;
                f2.l_2 chaCha20Poly1305Parameters = Z1.x_2.a;
                if (protoKeySerialization6.a.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    try {
                        k2.J_2 parseFrom6 = k2.J_2.E(protoKeySerialization6.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                        if (parseFrom6.C() == 0) {
                            // No key-size check is made in this branch; only the version and the
                            // prefix type are validated.
                            k2.u0_2 outputPrefixType6 = protoKeySerialization6.e;
                            // Ordinals 2 and 4 both give c; anything outside 1 to 4 throws.
                            int i6 = outputPrefixType6.ordinal();
                            Z1.v_2 chaChaVariant;
                            if (i6 == 1) {
                                chaChaVariant = Z1.v_2.b;
                            } else if (i6 == 2) {
                                chaChaVariant = Z1.v_2.c;
                            } else if (i6 == 3) {
                                chaChaVariant = Z1.v_2.d;
                            } else if (i6 != 4) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType6.b());
                            } else {
                                chaChaVariant = Z1.v_2.c;
                            }
                            return Z1.u_2.b(chaChaVariant, X0.i_2.i(parseFrom6.B().k(), secretAccess), protoKeySerialization6.f);
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused7) {
                        throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
            case 21:
                f2.r_2 protoKeySerialization7 = (f2.r_2) p0;
                f2.l_2 xChaCha20Poly1305Parameters = Z1.C_2.a;
                if (protoKeySerialization7.a.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    try {
                        k2.x0_2 parseFrom7 = k2.x0_2.E(protoKeySerialization7.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                        if (parseFrom7.C() == 0) {
                            k2.u0_2 outputPrefixType7 = protoKeySerialization7.e;
                            // Same mapping as ChaCha20-Poly1305: 2 and 4 give c, and anything
                            // outside 1 to 4 throws.
                            int i7 = outputPrefixType7.ordinal();
                            Z1.A_2 xChaChaVariant;
                            if (i7 == 1) {
                                xChaChaVariant = Z1.A_2.b;
                            } else if (i7 == 2) {
                                xChaChaVariant = Z1.A_2.c;
                            } else if (i7 == 3) {
                                xChaChaVariant = Z1.A_2.d;
                            } else if (i7 != 4) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType7.b());
                            } else {
                                xChaChaVariant = Z1.A_2.c;
                            }
                            return Z1.z_2.b(xChaChaVariant, X0.i_2.i(parseFrom7.B().k(), secretAccess), protoKeySerialization7.f);
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused8) {
                        throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
        }
    }

    /**
     * Always returns true, so the click is consumed even when no host is set or the hazard is gone
     * and nothing is shown.
     */
    @Override
    public boolean onMarkerClick(Marker marker, MapView mapView) {
        HazardsLayer hazardsLayer = HazardsLayer.INSTANCE;
        MapHost fragmentHandle = HazardsLayer.host;
        if (fragmentHandle != null) {
            LinkedHashMap linkedHashMap = HazardsLayer.hazardsById;
            int id = this.kind;
            if (linkedHashMap.get(id) != null) {
                // The popup is inflated without a parent and is attached later through showPanel.
                View inflate = LayoutInflater.from(((MapFragment) fragmentHandle).getMapView().getContext()).inflate(2131493014, (ViewGroup) null, false);
                // i holds the id being looked up, so the exception at the end names the first
                // missing view.
                int i = 2131296977;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296977);
                if (textView != null) {
                    i = 2131296978;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131296978);
                    if (textView2 != null) {
                        i = 2131296979;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131296979);
                        if (textView3 != null) {
                            i = 2131296980;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131296980);
                            if (textView4 != null) {
                                i = 2131296981;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131296981);
                                if (textView5 != null) {
                                    i = 2131296982;
                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, 2131296982);
                                    if (textView6 != null) {
                                        i = 2131296985;
                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296985);
                                        if (linearLayout != null) {
                                            i = 2131296987;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296987);
                                            if (linearLayout2 != null) {
                                                i = 2131296989;
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296989);
                                                if (linearLayout3 != null) {
                                                    i = 2131296990;
                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296990);
                                                    if (linearLayout4 != null) {
                                                        // The inflated root is the identity of this popup;
                                                        // every listener compares it against
                                                        // HazardsLayer.popupView.
                                                        LinearLayout linearLayout5 = (LinearLayout) inflate;
                                                        final PopupBinding popupBinding = new PopupBinding(linearLayout5, textView, textView2, textView3, textView4, textView5, textView6, linearLayout, linearLayout2, linearLayout3, linearLayout4);
                                                        LinearLayout linearLayout6 = linearLayout3;
                                                        final int i2 = 0;
                                                        // Each row listener carries the hazard id.
                                                        // linearLayout3 votes true (mode 0), linearLayout
                                                        // votes false (mode 1), and linearLayout2 removes
                                                        // (mode 2).
                                                        linearLayout6.setOnClickListener(new RowClickListener(linearLayout5, id, i2));
                                                        LinearLayout linearLayout7 = linearLayout;
                                                        linearLayout7.setOnClickListener(new RowClickListener(linearLayout5, id, 1));
                                                        linearLayout2.setOnClickListener(new RowClickListener(linearLayout5, id, 2));
                                                        // Hides the popup only while this root is still the
                                                        // one shown.
                                                        textView6.setOnClickListener(new SheetDismissListener(linearLayout5, 1));
                                                        linearLayout5.setTag(popupBinding);
                                                        MapHost fragmentHandle2 = HazardsLayer.host;
                                                        // If the host was cleared meanwhile, popupView is
                                                        // not updated, so this popup's row listeners never
                                                        // act.
                                                        if (fragmentHandle2 != null) {
                                                            HazardsLayer.popupView = linearLayout5;
                                                            HazardsLayer.selectedId = id;
                                                            linearLayout5.addOnAttachStateChangeListener(new ReportSheetAttachListener());
                                                            ((MapFragment) fragmentHandle2).showPanel(linearLayout5);
                                                        }
                                                        HazardsLayer.bindPopup(popupBinding, id);
                                                        // Read again instead of reusing the earlier lookup;
                                                        // a null result ends handling with no address or
                                                        // reporter lookup.
                                                        HazardEntry hazardEntry = (HazardEntry) linkedHashMap.get(id);
                                                        if (hazardEntry == null) {
                                                            return true;
                                                        }
                                                        double d = hazardEntry.lat;
                                                        double d2 = hazardEntry.lng;
                                                        boolean z = true;
                                                        Context context = linearLayout5.getContext();
                                                        // A cached name is shown at once. A cached empty
                                                        // string leaves the line as inflated. Null means
                                                        // nothing is cached, so a lookup starts.
                                                        String q = GeocodeRepo.INSTANCE.cachedNearest(d, d2);
                                                        if (q != null) {
                                                            if (q.length() <= 0) {
                                                                z = false;
                                                            }
                                                            if (z) {
                                                                textView.setText(context.getString(2131887417, new Object[]{q}));
                                                                textView.setVisibility(0);
                                                            }
                                                        } else {
                                                            CoroutineScope coroutineScope = HazardsLayer.scope;
                                                            // Without a scope, no placeholder is shown and no
                                                            // lookup starts.
                                                            if (coroutineScope != null) {
                                                                textView.setText(context.getString(2131887416));
                                                                textView.setVisibility(0);
                                                                // Only one detailJob is kept: the previous one is
                                                                // given cancel(null) before the new task replaces it.
                                                                Job detailJob = HazardsLayer.popupJob;
                                                                if (detailJob != null) {
                                                                    detailJob.cancel(null);
                                                                }
                                                                HazardsLayer.popupJob = BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddressLookupTask(d, d2, linearLayout5, textView, null));
                                                            }
                                                        }
                                                        // The reporter is fetched at most once per hazard.
                                                        // It is skipped when not needed, already resolved,
                                                        // or a lookupJob already exists.
                                                        if (!hazardEntry.needsLookup || hazardEntry.reporterName != null || hazardEntry.lookupJob != null) {
                                                            return true;
                                                        }
                                                        CoroutineScope coroutineScope2 = HazardsLayer.scope;
                                                        if (coroutineScope2 == null) {
                                                            return true;
                                                        }
                                                        BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HazardReporterFetchJob(id, linearLayout5, null));
                                                        return true;
                                                    }
                                                    i = 2131296990;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any required view is missing; the id in i is turned into its
                // resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
            }
        }
        return true;
    }

    /**
     * kind is both the key-type selector for c() and the hazard id for marker clicks.
     */
    public KeyTemplateParser(int i) {
        this.kind = i;
    }
}
