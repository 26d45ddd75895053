/*
 * The binding lives from onCreateView until onDestroyView. Reading binding outside that span
 * throws IllegalStateException. After the views exist, onViewCreated runs the hooks in a fixed
 * order. The fragment hooks are all empty, so a subclass overrides only what it needs.
 */
package core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's binding fragments. onCreateView builds the binding from inflateBinding,
 * createBinding or initViewBinding and returns its root; onViewCreated runs the view hooks, then
 * initObserves. The fragments name the same steps differently, so each name is a hook here.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    /**
     * Set to null in onDestroyView so the fragment keeps no views once they are destroyed.
     */
    private var viewBinding: VB? = null

    @get:JvmName("binding")
    val binding: VB
        get() = viewBinding ?: throw IllegalStateException("binding is used before onCreateView")

    fun getBinding(): VB = binding

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? = null

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? = null

    open fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The first non-null result wins, tried in the order inflateBinding, createBinding,
        // initViewBinding. A subclass must override one of them, or there is no binding and the
        // fragment cannot create its view.
        @Suppress("UNCHECKED_CAST")
        viewBinding = (inflateBinding(inflater, container) ?: createBinding(inflater, container)
            ?: initViewBinding(inflater, container)) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hooks run in this order, so observers registered in initObserves and initObservers see
        // views that are already set up.
        initView(savedInstanceState)
        setupViews(savedInstanceState)
        initAdapter(savedInstanceState)
        // This overload takes only the Bundle. It differs from the framework's onViewCreated(View,
        // Bundle) that calls it.
        onViewCreated(savedInstanceState)
        onViewCreated2(savedInstanceState)
        initObserves()
        initObservers()
    }

    override fun onDestroyView() {
        // Runs while binding is still valid, so it can release listeners and adapters tied to the
        // views.
        onViewDestroyed()
        // Until the next onCreateView, binding throws.
        viewBinding = null
        super.onDestroyView()
    }

    open fun initView(savedInstanceState: Bundle?) {}
    open fun setupViews(savedInstanceState: Bundle?) {}
    open fun initAdapter(savedInstanceState: Bundle?) {}
    open fun onViewCreated(savedInstanceState: Bundle?) {}
    open fun onViewCreated2(savedInstanceState: Bundle?) {}
    open fun initObserves() {}
    open fun initObservers() {}
    open fun onViewDestroyed() {}
}
