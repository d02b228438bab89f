/*
 * A DaroAdHandle subtype for native ads that adds no members.
 */
package com.cynetia.rtbcore.view

interface DaroNativeAdHandle : DaroAdHandle
