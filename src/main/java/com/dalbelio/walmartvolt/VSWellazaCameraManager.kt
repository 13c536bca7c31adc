/*
 * Registers VSWellazaCamera with React Native under that name and passes the license and
 * barcodeTypes props to each view. It also maps the resumeRecognition and pauseRecognition
 * commands to the view and declares onBarcodeScanned as a direct event.
 */
package com.dalbelio.walmartvolt

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class VSWellazaCameraManager(val reactContext: ReactApplicationContext) : SimpleViewManager<VSWellazaCamera>(){
    /**
     * Holds only the most recently created view.
     */
    private var view: VSWellazaCamera? = null
    
    override public fun getName() : String {
        return "VSWellazaCamera"
    }

    override protected fun createViewInstance(reactContext: ThemedReactContext) : VSWellazaCamera {
      this.view = VSWellazaCamera(reactContext);
      return this.view!!;
    }

    @ReactProp(name = "license")
    public fun setLicense(wellazaCamera: VSWellazaCamera, license: String?){
      wellazaCamera.setLicense(license)
    }

    @ReactProp(name = "barcodeTypes")
    public fun setBarcodeTypes(wellazaCamera: VSWellazaCamera, barcodeTypes: String){
      // The prop arrives as a decimal string and is parsed with toLong, which throws
      // NumberFormatException on non-numeric text.
      wellazaCamera.barcodeTypes = barcodeTypes.toLong()
    }

    override public fun receiveCommand(view: VSWellazaCamera, commandId: String, args: ReadableArray?){
      // Any other command id is ignored, and args are not read.
      if(commandId == "resumeRecognition"){
        view.resumeRecognition()
      }else if(commandId == "pauseRecognition"){
        view.pauseRecognition()
      }
    }

    /**
     * Lets the event the view emits reach the JavaScript prop of the same name.
     */
    override public fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.of(
                "onBarcodeScanned",
                MapBuilder.of("registrationName", "onBarcodeScanned"))
    }
}
