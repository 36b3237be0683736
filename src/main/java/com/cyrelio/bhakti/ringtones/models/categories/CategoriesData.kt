/*
 * A mutable list of Category records, given its own type name.
 */
package com.cyrelio.bhakti.ringtones.models.categories

class CategoriesData : java.util.ArrayList<Category>(){
}
