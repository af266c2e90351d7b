package com.zenlavio.tekila

import android.app.Application
import unnamed.AppScopes
import unnamed.Checks
import unnamed.Contexts
import unnamed.ErrorLogger
import unnamed.Holder
import unnamed.KoinAlreadyStartedException
import unnamed.KoinApplicationBuilder
import unnamed.MainSchedulers
import unnamed.ModuleInit
import unnamed.Schedulers
import unnamed.SdkHolder
import unnamed.Tree
import unnamed.Trees

class TekilaApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Both scopes are set before the SDK and Koin start. Each pairs a scheduler with an
        // ErrorLogger tagged 0, 1 or 2.
        AppScopes.main = Contexts.combine(MainSchedulers.main, ErrorLogger(Holder.instance, 0))
        AppScopes.background = Contexts.combine(Schedulers.computation, ErrorLogger(Holder.instance, 1))
        Contexts.combine(Schedulers.io, ErrorLogger(Holder.instance, 2))

        SdkHolder.getInstance().initWithContext(this, "00000000-0000-0000-0000-000000000000")

        // Plant the logging tree, then start dependency injection
        val tree = Tree(1)
        if (tree !== Trees.root) {
            // treeArray is rebuilt under the same lock, so it matches the list after every add.
            synchronized(Trees.trees) {
                Trees.trees.add(tree)
                Trees.treeArray = Trees.trees.toTypedArray()
            }
            val moduleInit = ModuleInit(10, this)
            // The null check and assignment share Holder.lock, so only one start can succeed. A
            // second start throws.
            synchronized(Holder.lock) {
                val builder = KoinApplicationBuilder()
                if (Holder.koin != null) {
                    throw KoinAlreadyStartedException("A Koin Application has already been started")
                }
                // Holder.koin is set before the modules run and eager instances are created.
                Holder.koin = builder.koin
                moduleInit.invoke(builder)
                builder.koin.createEagerInstances()
            }
            return
        }
        // Reached only when the new tree is Trees.root.
        Checks.fail("Cannot plant Timber into itself.")
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

}
