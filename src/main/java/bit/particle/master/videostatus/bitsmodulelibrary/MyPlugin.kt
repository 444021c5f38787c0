/*
 * Keeps one path and three flags in companion-object fields, so any instance's setters change
 * values shared by every instance and readable without one.
 */
package bit.particle.master.videostatus.bitsmodulelibrary

class MyPlugin {
    companion object{
        var savedVideoPath = ""
        var flagViewLoad = false
        var flagNameInParticle = false
        var flagThemeBack = false

    }
    /**
     * Shares its name with the companion field; the bare name on the next line resolves to that
     * field.
     */
    fun savedVideoPath(path:String){
        savedVideoPath = path

    }
    fun CheckForViewLoad(flag:Boolean){
        flagViewLoad = flag
    }

    fun CheckForNameInParticle(flag:Boolean){
        flagNameInParticle = flag
    }

    fun CheckForThemeBack(flag:Boolean){
        flagThemeBack = flag
    }
}
