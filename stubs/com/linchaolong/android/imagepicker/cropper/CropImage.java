package com.linchaolong.android.imagepicker.cropper;

/**
 * Stand-in for the ImagePicker library's CropImage (see imagepicker.ImagePicker). Only its nested
 * ActivityBuilder is used, to set crop options: a(boolean) and b(boolean) are two of its boolean
 * setters (which ones is not known). The stand-in has no crop screen, so the options are
 * accepted and not applied.
 */
public final class CropImage {

    public static final class ActivityBuilder {

        public ActivityBuilder a(boolean value) {
            return this;
        }

        public ActivityBuilder b(boolean value) {
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }
    }
}
