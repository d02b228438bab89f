/*
 * A DaroAdHandle subtype for banners that adds no members.
 */
package com.cynetia.rtbcore.view

interface DaroBannerAdHandle : DaroAdHandle
