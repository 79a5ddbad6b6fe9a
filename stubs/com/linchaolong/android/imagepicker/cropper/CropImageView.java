package com.linchaolong.android.imagepicker.cropper;

/** Stand-in for the ImagePicker library's CropImageView (see imagepicker.ImagePicker): its option enums. */
public class CropImageView {

    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE }
}
