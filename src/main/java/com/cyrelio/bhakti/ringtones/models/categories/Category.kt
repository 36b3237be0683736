/*
 * Holds one category record as strings, where only updated_at may be null.
 */
package com.cyrelio.bhakti.ringtones.models.categories

data class Category(val category_image: String,
                    val category_name: String,
                    val created_at: String,
                    val id: String,
                    val updated_at: String?)
