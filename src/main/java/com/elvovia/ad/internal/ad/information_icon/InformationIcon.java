package com.elvovia.ad.internal.ad.information_icon;

/** The ad's information icon, which an Ad may carry; the present code reads none of its parts. */
public final class InformationIcon {
}
