/*
 * Fixed data arrays, implicitly public static final. Each array holds exactly three entries, so
 * one index from 0 to 2 picks matching items across related arrays. Index 0 pairs the first
 * package with "Trim Cut". Index 2 pairs "Thank You!" with its description, "GIVE 5 STARS", the
 * star icon and the box3 drawable and colour. Adding an entry to one array but not the others
 * would break this alignment.
 */
package com.ElbeRel.PortraitMode.model;

import com.ElbeRel.PortraitMode.R;

public interface Constants {

    String appPackages[] = {
            "com.PinkbirdStudio.TrimCutFilter",
            "com.PinkbirdStudio.MyPhotoLyrical",
            "com.fantasticdroid.flashalerts"};

    String titles[] = {"Need Help?", "Give Suggestions", "Thank You!"};

    String descriptions[] = {
            "Please click the below button to send your feedback.",
            "Ask for any feature that we are missing.",
            "Please give 5 Stars in Play Store."};

    String buttonLabels[] = {
            "ASK FOR HELP",
            "SEND",
            "GIVE 5 STARS"};

    int icons[] = {
            R.mipmap.info,
            R.mipmap.send,
            R.mipmap.star};

    int boxDrawables[] = {
            R.drawable.box1,
            R.drawable.box2,
            R.drawable.box3};

    String appNames[] = {
            "Trim Cut",
            "My Lyrical Photo",
            "Flash Alerts"};

    int ratingDrawables[] = {
            R.drawable.badsmile,
            R.drawable.good,
            R.drawable.excellent
    };

    int ratingDrawablesAlt[] = {
            R.drawable.badsmile1,
            R.drawable.good1,
            R.drawable.excellent1
    };

    String ratingLabels[] = {
            "Bad",
            "Good",
            "Excellent"};

    int boxColors[] = {
            R.color.box1,
            R.color.box2,
            R.color.box3
    };
}
