package com.linchaolong.android.imagepicker.cropper;

/**
 * Stand-in for the ImagePicker library's CropImage (see imagepicker.a). Only its nested builder
 * a (= CropImage.ActivityBuilder) is used, to set crop options: a(boolean) and b(boolean) are two
 * of its boolean setters. The stand-in has no crop screen, so the options are accepted and not
 * applied.
 */
public final class CropImage {

    public static final class a {

        public a a(boolean value) {
            return this;
        }

        public a b(boolean value) {
            return this;
        }

        public a a(CropImageView.Guidelines guidelines) {
            return this;
        }

        public a a(CropImageView.CropShape cropShape) {
            return this;
        }
    }
}
