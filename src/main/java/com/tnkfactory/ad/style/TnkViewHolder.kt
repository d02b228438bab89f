package com.tnkfactory.ad.style

import droom.daro.adapter.recycler.BaseAdapter
import droom.daro.adapter.recycler.BaseViewHolder

/**
 * Base type for holder adapters; adds nothing to BaseAdapter.
 */
abstract class TnkViewHolder() : BaseAdapter<BaseViewHolder>()
