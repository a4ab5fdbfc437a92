/*
 * Picks a size from a comma-separated list of "WIDTHxHEIGHT" entries, relative to a target point.
 * A first pass returns an exact match at once. Otherwise a second pass keeps the entry whose
 * width-to-height ratio is closest to the target's, among entries close enough in total size.
 * Entries without an 'x' or with non-integer parts are skipped, and null is returned when no entry
 * qualifies.
 */
package com.cydetec.alliance.common.util;

import android.graphics.Point;

import java.util.regex.Pattern;

public class CameraBestSize {
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    public static Point getBestCameraSize(CharSequence sizeSupported, Point size){
        final int PICTURE_START = 0;
        final int PICTURE_END = 1;
        // The ratio is computed in float and then widened to double; the candidate ratios below
        // are computed the same way, so the two stay comparable.
        double pictureRatio = (float)size.x / size.y;
        double diff = Double.MAX_VALUE;
        int bestPicture[] = new int[] {0, 0};

        String[] locations = COMMA_PATTERN.split(sizeSupported);
        for (String location : locations) {
            location = location.trim();
            int dimPosition = location.indexOf('x');
            if (dimPosition < 0) {
                continue;
            }

            int newX;
            int newY;
            try {
                newX = Integer.parseInt(location.substring(PICTURE_START, dimPosition));
                newY = Integer.parseInt(location.substring(dimPosition + 1, location.length()));
            } catch (NumberFormatException nfe) {
                continue;
            }
            if(newX == size.x && newY == size.y){
                return new Point(newX, newY);
            }
        }

        locations = COMMA_PATTERN.split(sizeSupported);
        for (String location : locations) {
            sizeSupported.toString();
            location = location.trim();

            int dimPosition = location.indexOf('x');
            if (dimPosition < 0) {
                continue;
            }

            int newX;
            int newY;
            try {
                newX = Integer.parseInt(location.substring(PICTURE_START, dimPosition));
                newY = Integer.parseInt(location.substring(dimPosition + 1, location.length()));
            } catch (NumberFormatException nfe) {
                continue;
            }

            double newRatio = (float)newX / newY;
            double newDiff = Math.abs(newRatio - pictureRatio);
            // An entry is skipped when its width and height differ from the target by more than
            // half the target's width plus height. For a 1280x720 target the limit is 1000, so
            // 640x480 (640 + 240 = 880) stays while 320x240 (960 + 480 = 1440) is dropped.
            if(Math.abs(newX - size.x) + Math.abs(newY - size.y) > (size.x + size.y)/2) {
                continue;
            }
            // Only a strictly smaller ratio difference replaces the current best, so among entries
            // with equal ratios the earliest one is kept.
            if (newDiff < diff){
                diff = newDiff;
                bestPicture[PICTURE_START] = newX;
                bestPicture[PICTURE_END] = newY;
            }
        }

        // If no entry passed, bestPicture is still {0, 0}, and null is returned.
        if ((bestPicture[PICTURE_START] <= 0 || bestPicture[PICTURE_END] <= 0)) {
            return null;
        }

        return new Point(bestPicture[PICTURE_START], bestPicture[PICTURE_END]);
    }
}
