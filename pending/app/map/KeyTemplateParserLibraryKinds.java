/*
 * Turns a Tink ProtoKeySerialization into a typed key, and the final kind field picks the key type
 * an instance accepts: AES-EAX, AES-GCM, AES-GCM-SIV, ChaCha20-Poly1305, XChaCha20-Poly1305 or,
 * for any other kind, AES-CMAC. Every parseKey branch checks the type URL, decodes the protobuf
 * value, requires version 0, validates sizes and maps the output prefix type to a variant. It then
 * builds parameters and finally the key, from the parameters, a copy of the key bytes and the ID
 * requirement. apply returns null whatever the kind. A wrong type URL throws
 * IllegalArgumentException; other rejections are GeneralSecurityException.
 */
package app.map;

import app.overlay.OverlayFeature;
import app.provider.KeyFactory;
import app.splash.SplashBinding;
import app.ui.support.CmacBuilderSeed;
import app.ui.support.KeyHandleBuilder;
import app.ui.support.ParametersSeed;
import app.util.Logger2;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.mac.AesCmacProtoSerialization;
import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.AesGcmSivKey;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import com.google.crypto.tink.util.SecretBytes;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Library code that the first build's optimizer merged into KeyTemplateParser, kept out of the build: Tink's
 * key parsers (apply(), and c(), which turns a serialized key into an AES-EAX, AES-GCM, AES-GCM-SIV,
 * ChaCha20-Poly1305, XChaCha20-Poly1305 or AES-CMAC key by kind). No app code builds these kinds: Tink serves
 * them. KeyTemplateParser keeps only the hazard marker click (HazardsLayer's `new KeyTemplateParser(id)`).
 * README lists this file.
 */
final class KeyTemplateParserLibraryKinds implements KeyFactory, OverlayFeature, KeyParser.KeyParsingFunction, f2.n_2 {

    // Selects the key type parsed by c().
    public final int kind;

    /**
     * No check is made on the value: a kind outside 5, 9, 13, 17 and 21 does not fail here but
     * parses AES-CMAC keys in parseKey.
     */
    KeyTemplateParserLibraryKinds(int i) {
        this.kind = i;
    }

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
     * AES-CMAC. p0 must be a ProtoKeySerialization or the cast throws ClassCastException. A wrong type URL
     * throws IllegalArgumentException, not GeneralSecurityException, because each URL check sits
     * outside its try.
     */
    @Override
    public Key parseKey(Serialization p0) throws GeneralSecurityException {
        // Passed with every raw key byte string below when the key bytes are built.
        SecretKeyAccess secretAccess = InsecureSecretKeyAccess.get();
        // Fixed 16-byte tag for AES-EAX and AES-GCM; AES-CMAC reads its tag size from the stored
        // parameters instead.
        Integer tagSize = 16;
        // The default label comes first, but Java matches the listed cases wherever they stand, so
        // only kinds other than 5, 9, 13, 17 and 21 reach the AES-CMAC code. No branch falls
        // through, because each one returns or throws.
        switch (this.kind) {
            default:
                ProtoKeySerialization protoKeySerialization = (ProtoKeySerialization) p0;
                // The type URL must match exactly, so a key of another type is refused before any
                // bytes are parsed.
                if (protoKeySerialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    try {
                        // Decoding failures, and any IllegalArgumentException thrown by the
                        // builders in this try, all surface as "Parsing AesCmacKey failed".
                        AesCmacKey parseFrom = AesCmacKey.parseFrom(protoKeySerialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        // Only version 0 keys are accepted; any other version throws before the
                        // key is built.
                        if (parseFrom.getVersion() == 0) {
                            // This builder gathers the CMAC parameters: key size, tag size and
                            // variant.
                            KeyHandleBuilder keyHandleBuilder = new KeyHandleBuilder((CmacBuilderSeed) null);
                            // Key size is the length of the stored key bytes, e.g. a 32-byte key
                            // gives 32.
                            keyHandleBuilder.setKeySize(parseFrom.getKeyValue().size());
                            // Unlike the AES-EAX and AES-GCM branches, the tag size comes from the
                            // stored params, so a stored tag size of 12 is carried into the
                            // parameters instead of the fixed 16.
                            keyHandleBuilder.setTagSize(parseFrom.getParams().getTagSize());
                            // The variant comes from AesCmacProtoSerialization.toVariant, not from
                            // the ordinal mapping that the other branches spell out by hand.
                            keyHandleBuilder.prefix = AesCmacProtoSerialization.toVariant(protoKeySerialization.getOutputPrefixType());
                            AesCmacParameters buildKeyParameters = keyHandleBuilder.buildKeyParameters();
                            // Parameters are built first because the key builder takes them
                            // together with the key bytes and the prefix f.
                            KeyHandleBuilder keyHandleBuilder2 = new KeyHandleBuilder((ParametersSeed) null);
                            keyHandleBuilder2.parameters = buildKeyParameters;
                            // SecretBytes.copyFrom copies the raw bytes; the access token from
                            // InsecureSecretKeyAccess.get is what allows the secret material to be
                            // handed over.
                            keyHandleBuilder2.keyBytes = SecretBytes.copyFrom(parseFrom.getKeyValue().toByteArray(), secretAccess);
                            // The ID requirement is passed through as stored;
                            // getIdRequirementOrNull returns null when the serialization carries
                            // none.
                            keyHandleBuilder2.prefix = protoKeySerialization.getIdRequirementOrNull();
                            return keyHandleBuilder2.buildAesCmac();
                        }
                        // This throw sits inside the try, but it is neither an
                        // InvalidProtocolBufferException nor an IllegalArgumentException, so its
                        // message reaches the caller unchanged.
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException | IllegalArgumentException unused) {
                        throw new GeneralSecurityException("Parsing AesCmacKey failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
            // AES-EAX: the key size, IV size, fixed tag size and variant are gathered in a
            // SplashBinding before the parameters are built.
            case 5:
                ProtoKeySerialization protoKeySerialization3 = (ProtoKeySerialization) p0;
                if (protoKeySerialization3.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    try {
                        // The value is decoded with an empty extension registry, so no protobuf
                        // extensions are recognized.
                        AesEaxKey parseFrom3 = AesEaxKey.parseFrom(protoKeySerialization3.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        if (parseFrom3.getVersion() == 0) {
                            SplashBinding splashBinding2 = new SplashBinding();
                            int size2 = parseFrom3.getKeyValue().size();
                            // Only 16, 24 and 32 bytes pass. For example, 20 bytes throws
                            // InvalidAlgorithmParameterException, which is a
                            // GeneralSecurityException subclass, so the catch below does not
                            // reword it.
                            if (size2 != 16 && size2 != 24 && size2 != 32) {
                                // The key size is checked before the IV size, so a key with both a
                                // bad key size and a bad IV size reports the key size.
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(size2)}));
                            }
                            splashBinding2.keySize = size2;
                            int ivSize2 = parseFrom3.getParams().getIvSize();
                            // EAX accepts a 12- or 16-byte IV; for example, 8 throws "Invalid IV
                            // size in bytes 8".
                            if (ivSize2 == 12 || ivSize2 == 16) {
                                splashBinding2.ivSize = ivSize2;
                                splashBinding2.tagSize = tagSize;
                                OutputPrefixType outputPrefixType3 = protoKeySerialization3.getOutputPrefixType();
                                // Prefix type by ordinal: 1 maps to b and 3 to d, while 2 and 4
                                // both map to c. Any other ordinal, 0 included, throws.
                                int i3 = outputPrefixType3.ordinal();
                                if (i3 == 1) {
                                    splashBinding2.variant = AesEaxParameters.Variant.TINK;
                                } else if (i3 != 2) {
                                    if (i3 == 3) {
                                        splashBinding2.variant = AesEaxParameters.Variant.NO_PREFIX;
                                    } else if (i3 != 4) {
                                        // The message reports getNumber, the protobuf enum number,
                                        // while the test above uses ordinal(); the two are
                                        // separate values of the enum constant.
                                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType3.getNumber());
                                    } else {
                                        splashBinding2.variant = AesEaxParameters.Variant.CRUNCHY;
                                    }
                                } else {
                                    splashBinding2.variant = AesEaxParameters.Variant.CRUNCHY;
                                }
                                // Parameters come first because keyHandleBuilder4 takes them
                                // alongside the copied key bytes and the ID requirement.
                                AesEaxParameters buildAesEaxParameters2 = splashBinding2.buildAesEaxParameters();
                                KeyHandleBuilder keyHandleBuilder4 = new KeyHandleBuilder();
                                keyHandleBuilder4.parameters = buildAesEaxParameters2;
                                keyHandleBuilder4.keyBytes = SecretBytes.copyFrom(parseFrom3.getKeyValue().toByteArray(), secretAccess);
                                keyHandleBuilder4.prefix = protoKeySerialization3.getIdRequirementOrNull();
                                return keyHandleBuilder4.buildAesEax();
                            }
                            // Reached only when the IV size is neither 12 nor 16; as a
                            // GeneralSecurityException, it is not caught by the
                            // InvalidProtocolBufferException handler below.
                            throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", new Object[]{Integer.valueOf(ivSize2)}));
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused3) {
                        // Only a protobuf decoding failure gets this message; unlike in the
                        // AES-CMAC branch, an IllegalArgumentException from the builders here is
                        // not caught.
                        throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
            // AES-GCM follows the AES-EAX steps, with the same key-size rule, fixed tag and prefix
            // mapping, but reads no IV size from the stored key.
            case 9:
                ProtoKeySerialization protoKeySerialization4 = (ProtoKeySerialization) p0;
                if (protoKeySerialization4.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    try {
                        AesGcmKey parseFrom4 = AesGcmKey.parseFrom(protoKeySerialization4.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        if (parseFrom4.getVersion() == 0) {
                            SplashBinding splashBinding3 = new SplashBinding((Object) null);
                            int size3 = parseFrom4.getKeyValue().size();
                            if (size3 != 16 && size3 != 24 && size3 != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(size3)}));
                            }
                            splashBinding3.keySize = size3;
                            // The GCM IV size is always 12 and is not read from the stored
                            // parameters.
                            splashBinding3.ivSize = 12;
                            splashBinding3.tagSize = tagSize;
                            OutputPrefixType outputPrefixType4 = protoKeySerialization4.getOutputPrefixType();
                            // Same ordinal mapping as the EAX branch: 1 gives b, 3 gives d, and 2
                            // and 4 give c.
                            int i4 = outputPrefixType4.ordinal();
                            if (i4 == 1) {
                                splashBinding3.variant = AesGcmParameters.Variant.TINK;
                            } else if (i4 != 2) {
                                if (i4 == 3) {
                                    splashBinding3.variant = AesGcmParameters.Variant.NO_PREFIX;
                                } else if (i4 != 4) {
                                    // Ordinal 0 and any ordinal above 4 end here, before any
                                    // parameters are built.
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType4.getNumber());
                                } else {
                                    splashBinding3.variant = AesGcmParameters.Variant.CRUNCHY;
                                }
                            } else {
                                splashBinding3.variant = AesGcmParameters.Variant.CRUNCHY;
                            }
                            // The fixed IV of 12, the tag of 16 and the checked key size go into
                            // the parameters, so a 32-byte key yields 32, 12, 16 and the mapped
                            // variant.
                            AesGcmParameters buildAesGcmParameters = splashBinding3.buildAesGcmParameters();
                            KeyHandleBuilder keyHandleBuilder5 = new KeyHandleBuilder((Object) null);
                            keyHandleBuilder5.parameters = buildAesGcmParameters;
                            keyHandleBuilder5.keyBytes = SecretBytes.copyFrom(parseFrom4.getKeyValue().toByteArray(), secretAccess);
                            keyHandleBuilder5.prefix = protoKeySerialization4.getIdRequirementOrNull();
                            // The key is built from those parameters, a copy of the key bytes and
                            // the stored ID requirement, the same three inputs as in the AES-EAX
                            // branch.
                            return keyHandleBuilder5.buildAesGcm();
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused4) {
                        // As in AES-EAX, only decoding failures are reworded; version, size and
                        // prefix errors keep their own messages.
                        throw new GeneralSecurityException("Parsing AesGcmKey failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
            // AES-GCM-SIV has no IV or tag handling at all and checks a narrower set of key sizes.
            case 13:
                ProtoKeySerialization protoKeySerialization5 = (ProtoKeySerialization) p0;
                if (protoKeySerialization5.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    try {
                        AesGcmSivKey parseFrom5 = AesGcmSivKey.parseFrom(protoKeySerialization5.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        if (parseFrom5.getVersion() == 0) {
                            // Starts at d; every accepted ordinal overwrites it before use.
                            AesGcmSivParameters.Variant aesGcmSivVariant = AesGcmSivParameters.Variant.NO_PREFIX;
                            // Read before the prefix type, so a bad key size is reported even when
                            // the prefix type is also invalid.
                            int size4 = parseFrom5.getKeyValue().size();
                            // GCM-SIV takes only 16 or 32 bytes, so 24 bytes, which EAX and GCM
                            // accept, is rejected here.
                            if (size4 != 16 && size4 != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(size4)}));
                            }
                            OutputPrefixType outputPrefixType5 = protoKeySerialization5.getOutputPrefixType();
                            int i5 = outputPrefixType5.ordinal();
                            if (i5 == 1) {
                                aesGcmSivVariant = AesGcmSivParameters.Variant.TINK;
                            } else if (i5 != 2) {
                                if (i5 == 3) {
                                    aesGcmSivVariant = AesGcmSivParameters.Variant.NO_PREFIX;
                                } else if (i5 != 4) {
                                    // As in the other branches, ordinal 0 and values above 4 are
                                    // refused here.
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType5.getNumber());
                                } else {
                                    aesGcmSivVariant = AesGcmSivParameters.Variant.CRUNCHY;
                                }
                            } else {
                                aesGcmSivVariant = AesGcmSivParameters.Variant.CRUNCHY;
                            }
                            // Built from the key size and variant alone; there is no IV or tag
                            // size to set.
                            AesGcmSivParameters aesGcmSivKeyParameters = new AesGcmSivParameters(size4, aesGcmSivVariant);
                            KeyHandleBuilder keyHandleBuilder6 = new KeyHandleBuilder((Logger2) null);
                            keyHandleBuilder6.parameters = aesGcmSivKeyParameters;
                            keyHandleBuilder6.keyBytes = SecretBytes.copyFrom(parseFrom5.getKeyValue().toByteArray(), secretAccess);
                            keyHandleBuilder6.prefix = protoKeySerialization5.getIdRequirementOrNull();
                            // Returned from inside the try; the throw after the if-else is reached
                            // only through the empty catch.
                            return keyHandleBuilder6.buildAesGcmSiv();
                        } else {
                            // A version other than 0 throws here and, since it is not an
                            // InvalidProtocolBufferException, passes through the catch unchanged.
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
            // ChaCha20-Poly1305 builds its key with a single create call and no separate
            // parameters object.
            case 17:
                ProtoKeySerialization protoKeySerialization6 = (ProtoKeySerialization) p0;
                if (protoKeySerialization6.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    try {
                        ChaCha20Poly1305Key parseFrom6 = ChaCha20Poly1305Key.parseFrom(protoKeySerialization6.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        if (parseFrom6.getVersion() == 0) {
                            // No key-size check is made in this branch; only the version and the
                            // prefix type are validated.
                            OutputPrefixType outputPrefixType6 = protoKeySerialization6.getOutputPrefixType();
                            // Ordinals 2 and 4 both give c; anything outside 1 to 4 throws.
                            int i6 = outputPrefixType6.ordinal();
                            // Declared without a value; every branch below either assigns it or
                            // throws, so it is always set when create runs.
                            ChaCha20Poly1305Parameters.Variant chaChaVariant;
                            if (i6 == 1) {
                                chaChaVariant = ChaCha20Poly1305Parameters.Variant.TINK;
                            } else if (i6 == 2) {
                                chaChaVariant = ChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            } else if (i6 == 3) {
                                chaChaVariant = ChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                            } else if (i6 != 4) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType6.getNumber());
                            } else {
                                chaChaVariant = ChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            }
                            // create receives the variant, a copy of the key bytes and the stored
                            // ID requirement directly, with no parameters builder in between.
                            return com.google.crypto.tink.aead.ChaCha20Poly1305Key.create(chaChaVariant, SecretBytes.copyFrom(parseFrom6.getKeyValue().toByteArray(), secretAccess), protoKeySerialization6.getIdRequirementOrNull());
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused7) {
                        // Only decoding failures are caught; version and prefix errors keep their
                        // own messages.
                        throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                    }
                } else {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
            // XChaCha20-Poly1305 repeats the ChaCha20-Poly1305 branch step for step, with its own
            // type URL, key proto and parameters.
            case 21:
                ProtoKeySerialization protoKeySerialization7 = (ProtoKeySerialization) p0;
                if (protoKeySerialization7.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    try {
                        XChaCha20Poly1305Key parseFrom7 = XChaCha20Poly1305Key.parseFrom(protoKeySerialization7.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        if (parseFrom7.getVersion() == 0) {
                            OutputPrefixType outputPrefixType7 = protoKeySerialization7.getOutputPrefixType();
                            // Same mapping as ChaCha20-Poly1305: 2 and 4 give c, and anything
                            // outside 1 to 4 throws.
                            int i7 = outputPrefixType7.ordinal();
                            // Assigned on every path that does not throw, before create uses it.
                            XChaCha20Poly1305Parameters.Variant xChaChaVariant;
                            if (i7 == 1) {
                                xChaChaVariant = XChaCha20Poly1305Parameters.Variant.TINK;
                            } else if (i7 == 2) {
                                xChaChaVariant = XChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            } else if (i7 == 3) {
                                xChaChaVariant = XChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                            } else if (i7 != 4) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType7.getNumber());
                            } else {
                                xChaChaVariant = XChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            }
                            // As with ChaCha20-Poly1305, the key comes from one create call that
                            // takes the variant, the copied key bytes and the ID requirement.
                            return com.google.crypto.tink.aead.XChaCha20Poly1305Key.create(xChaChaVariant, SecretBytes.copyFrom(parseFrom7.getKeyValue().toByteArray(), secretAccess), protoKeySerialization7.getIdRequirementOrNull());
                        }
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    } catch (InvalidProtocolBufferException unused8) {
                        // A decoding failure is reworded here; a wrong type URL has already thrown
                        // IllegalArgumentException before the try.
                        throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                    }
                } else {
                    // The type URL check comes first, so a key of another type never reaches the
                    // protobuf parser.
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
        }
    }
}
