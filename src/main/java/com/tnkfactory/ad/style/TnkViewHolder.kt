/*
 * Base for list rows as a Groupie Item bound to GroupieViewHolder, under local aliases.
 */
package com.tnkfactory.ad.style

import com.xwray.groupie.Item as BaseAdapter
import com.xwray.groupie.GroupieViewHolder as BaseViewHolder

abstract class TnkViewHolder() : BaseAdapter<BaseViewHolder>()
