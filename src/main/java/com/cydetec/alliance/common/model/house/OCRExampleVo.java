package com.cydetec.alliance.common.model.house;

import java.io.Serializable;
import java.util.List;

/**
 * Example pictures of a credential type, shown as the rules for taking an OCR photo.
 */
public class OCRExampleVo implements Serializable {

    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
