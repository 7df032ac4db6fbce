// Stand-in for the data binding runtime's DataBindingUtil, which no registry here serves.
// setContentView sets the layout as the activity's content and returns its binding: the class
// <package>.databinding.<LayoutName>Binding named after the layout, built on the layout's root view.
package androidx.databinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {

    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val name = activity.resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        val type = Class.forName("${activity.packageName}.databinding.${name}Binding")
        @Suppress("UNCHECKED_CAST")
        return type.getConstructor(View::class.java).newInstance(root) as T
    }
}
