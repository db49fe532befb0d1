/*
 * Warps a photo of a face to widen it, then adds chin and shadow overlays and saves the result.
 * renderBooth reads four face markers from the face settings and flips their y so it grows upward.
 * It derives a face center, scale and directions from them and queues jaw, lower-face, cheek and
 * chin drags and pinches on a MeshWarper grid. It writes the derived geometry back to
 * FaceSettings, draws the start image through the warped mesh and multiplies two drawables over it
 * using that stored geometry. The rendered and original images are then saved at full size and as
 * thumbnails under one timestamp id.
 */
package com.bravebex.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.bravebex.boothcore.mesh.MeshWarper;
import com.bravebex.boothcore.exceptions.RenderException;
import com.bravebex.boothcore.exceptions.StorageException;
import com.bravebex.boothcore.face.FaceSettings;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.AppSettings;
import com.bravebex.boothcore.utils.BitmapUtils;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.boothcore.utils.Size;
import com.bravebex.boothcore.utils.Vector2;
import com.bravebex.fatbooth.R;

public final class PhotoRenderer {

  /**
   * Maps value linearly from the range x0..x1 onto y0..y1, so 225 between 180 and 270 onto 10..20
   * gives 15. The early return gives y0 exactly at x0 and avoids 0/0 when x0 equals x1.
   */
  private static float interpolate(final float value, final float x0, final float x1, final float y0, final float y1){
    if(value==x0) return y0;
    return y0+(value-x0)*(y1-y0)/(x1-x0);
    }

  public static void renderBooth(final Context context,final int width,final int height) {
    final Bitmap renderedPhoto;
    try{
      final int divisions=30;
      // Integer division, so a 640 px wide image gets 21 px cells.
      final int size=width/divisions;
      final MeshWarper scene=new MeshWarper(width,height);
      scene.setCellSize(new Size(size,size));
      scene.build();
      Vector2 center=new Vector2();
      // Both corners are scaled from a 320 by 480 reference and share one y, so at width 640 they
      // sit at x 432 and 670, 238 px apart.
      final Vector2 targetCorner1=Vector2.of(216*width/320,448*height/480);
      final Vector2 targetCorner2=Vector2.of(335*width/320,448*height/480);
      final Size imageSize=new Size(width,height);
      final Vector2 firstMarker=Vector2.of(AppComponent.getInstance(context).faceSettings().getFirstMarker().x,AppComponent.getInstance(context).faceSettings().getFirstMarker().y);
      final Vector2 secondMarker=Vector2.of(AppComponent.getInstance(context).faceSettings().getSecondMarker().x,AppComponent.getInstance(context).faceSettings().getSecondMarker().y);
      final Vector2 thirdMarker=Vector2.of(AppComponent.getInstance(context).faceSettings().getThirdMarker().x,AppComponent.getInstance(context).faceSettings().getThirdMarker().y);
      final Vector2 fourthMarker=Vector2.of(AppComponent.getInstance(context).faceSettings().getFourthMarker().x,AppComponent.getInstance(context).faceSettings().getFourthMarker().y);
      Log.d("FatBooth","imageSize width = "+imageSize.width+" height = "+imageSize.height);
      // Marker y values are flipped to grow upward; every later conversion to canvas pixels flips
      // them back with height minus y.
      final Vector2 B=Vector2.of(firstMarker.x,imageSize.height-firstMarker.y);
      final Vector2 C=Vector2.of(secondMarker.x,imageSize.height-secondMarker.y);
      final Vector2 D=Vector2.of(thirdMarker.x,imageSize.height-thirdMarker.y);
      final Vector2 E=Vector2.of(fourthMarker.x,imageSize.height-fourthMarker.y);
      final float targetDistance=Vector2.distance(targetCorner1,targetCorner2);
      final float markerDistance=Vector2.distance(B,C);
      final Vector2 axis=Vector2.subtract(C,B);
      // center is where the line B-C meets its perpendicular through D
      final Vector2 F=Vector2.add(D,Vector2.direction(-axis.y,axis.x));
      final float m1=(C.y-B.y)/(C.x-B.x);
      final float m2=(D.y-F.y)/(D.x-F.x);
      center.x=(F.y-m2*F.x-(B.y-m1*B.x))/(m1-m2);
      center.y=center.x*m1+(B.y-m1*B.x);
      if(Float.isNaN(center.x)||Float.isNaN(center.y)) center=Vector2.scale(Vector2.add(B,C),0.5f);
      // Scales the fixed pixel radii below to the face, so markers 238 px apart at width 640 give
      // depth 1 and radius 40 stays 40.
      final float depth=markerDistance/targetDistance;
      final Vector2 faceDirection=Vector2.subtract(D,center);
      final Vector2 dimDirection=Vector2.subtract(B,C);
      final Vector2 yDirection=Vector2.subtract(E,D);
      // Each side factor is that marker's distance from center over half the B-C length, capped at
      // 1. With half 60, C at 40 and B at 80 give left 0.67 and right 1, so the shorter side gets
      // smaller offsets.
      final float halfEyeDistance=Vector2.length(axis)/2;
      final float leftEyeDistance=Vector2.length(Vector2.subtract(C,center));
      final float rightEyeDistance=Vector2.length(Vector2.subtract(B,center));
      float depthRightFactor=rightEyeDistance/halfEyeDistance;
      float depthLeftFactor=leftEyeDistance/halfEyeDistance;
      if(depthRightFactor>1f) depthRightFactor=1f;
      if(depthLeftFactor>1f) depthLeftFactor=1f;
      Log.d("FatBooth","scene = "+scene);
      // jaws
      scene.setStrength(1.3f);
      scene.setSteps(5);
      final Vector2 chin=Vector2.add(center,Vector2.scale(faceDirection,0.5f));
      final float chinSize=0.55f*Vector2.length(faceDirection);
      // Each drag starts 0.8 of dimDirection, scaled by that side's factor, beside the chin and
      // pulls a further 0.17 outward. dimDirection points from C to B, so the left drag uses
      // negative scales.
      scene.addDrag(Vector2.add(chin,Vector2.scale(dimDirection,0.8f*depthRightFactor)),Vector2.add(Vector2.add(chin,Vector2.scale(dimDirection,0.8f*depthRightFactor)),Vector2.scale(dimDirection,0.17f*depthRightFactor)),chinSize);// right chin
      scene.addDrag(Vector2.add(chin,Vector2.scale(dimDirection,-0.8f*depthLeftFactor)),Vector2.add(Vector2.add(chin,Vector2.scale(dimDirection,-0.8f*depthLeftFactor)),Vector2.scale(dimDirection,-0.17f*depthLeftFactor)),chinSize);// left chin
      // bottom
      scene.setStrength(1.3f);
      final Vector2 bottomRight=Vector2.add(B,Vector2.scale(dimDirection,0.35f*depthRightFactor));
      scene.addPinch(bottomRight,40*depth,0.5f);
      final Vector2 smallBottomRight=Vector2.add(bottomRight,Vector2.scale(dimDirection,0.045f*depthRightFactor));
      scene.addDrag(bottomRight,smallBottomRight,50*depth);
      scene.addDrag(Vector2.add(bottomRight,Vector2.scale(faceDirection,0.2f)),Vector2.add(smallBottomRight,Vector2.scale(faceDirection,0.2f)),60*depth);
      final Vector2 bottomLeft=Vector2.add(C,Vector2.scale(dimDirection,-0.35f*depthLeftFactor));
      scene.addPinch(bottomLeft,40*depth,0.5f);
      final Vector2 smallBottomLeft=Vector2.add(bottomLeft,Vector2.scale(dimDirection,-0.045f*depthLeftFactor));
      scene.addDrag(bottomLeft,smallBottomLeft,50*depth);
      scene.addDrag(Vector2.add(bottomLeft,Vector2.scale(faceDirection,0.2f)),Vector2.add(smallBottomLeft,Vector2.scale(faceDirection,0.2f)),60*depth);
      // squeeze chin
      scene.addPinch(Vector2.add(Vector2.add(B,Vector2.scale(faceDirection,-0.8f)),Vector2.scale(dimDirection,0.1f*depthRightFactor)),80*depth,0.4f);
      scene.addPinch(Vector2.add(Vector2.add(C,Vector2.scale(faceDirection,-0.8f)),Vector2.scale(dimDirection,-0.1f*depthLeftFactor)),80*depth,0.4f);
      // cheeks
      final float yLength=Vector2.length(yDirection)*0.7f;
      final int cheekPointCount=18;
      final Vector2[] cheeks=new Vector2[cheekPointCount];
      final Vector2[] anchorEdges=new Vector2[cheekPointCount];
      final Vector2[] cheekControls=new Vector2[cheekPointCount];
      final float faceAngle=(float)Math.toDegrees(Vector2.angle(axis));
      final float faceSizeRight=Vector2.length(axis)*0.8f;
      final float faceSizeLeft=yLength*2.3f;
      // The cheek circle is centered on D, pulled back against faceDirection by faceSizeLeft/2.5.
      final Vector2 cheekCenter=Vector2.add(D,Vector2.scale(Vector2.direction(faceDirection),-faceSizeLeft/2.5f));
      final float startAngle=180;
      final float angleRange=90;
      // This equals 180/17, so the 18 points run from 180 to 360 degrees past faceAngle, with the
      // last at 360.
      final float angleStep=10.588235f;
      final float peakStrength=0.33f;
      for(int i=0;i<cheekPointCount;i++){
        final float angle=startAngle+i*angleStep+faceAngle;
        final float angleRad=(float)Math.toRadians(angle);
        float radius;
        float strength;
        // Points below 270 past faceAngle (i 0 to 8) use the first branch. It interpolates radius
        // from the scaled right size at 180 to faceSizeLeft at 270, with strength peaking at 237
        // and falling to 0 at 180. The rest use a second branch that runs from faceSizeLeft at 270
        // to the scaled left size at 360, with strength peaking at 303 and 0 at 360. For i 5 the
        // angle is 232.9 past faceAngle, giving strength 0.33-0.33*4.1/57, about 0.31.
        if(angle<startAngle+angleRange+faceAngle){
          strength=peakStrength-peakStrength*Math.abs(237f+faceAngle-angle)/57f;
          radius=interpolate(angle,startAngle+faceAngle,startAngle+angleRange+faceAngle,faceSizeRight*depthRightFactor,faceSizeLeft);
        }else{
          strength=peakStrength-peakStrength*Math.abs(360f+faceAngle-57f-angle)/57f;
          radius=interpolate(angle,360+faceAngle,startAngle+angleRange+faceAngle,faceSizeRight*depthLeftFactor,faceSizeLeft);
        }
        final Vector2 cheek=Vector2.scale(Vector2.direction((float)Math.cos(angleRad),(float)Math.sin(angleRad)),radius);
        final Vector2 cheekPoint=Vector2.add(cheekCenter,cheek);
        // The control point lies outward from the rim point by strength times the radius vector;
        // anchorEdges keeps 0.77 of the radius for the anchor below.
        final Vector2 cheekControl=Vector2.add(cheekPoint,Vector2.scale(cheek,strength));
        cheeks[i]=cheekPoint;
        cheekControls[i]=cheekControl;
        anchorEdges[i]=Vector2.add(cheekCenter,Vector2.scale(cheek,0.77f));
      }
      scene.setStrength(1f);
      scene.setSteps(1);
      // first pass runs forward over the cheek points, second pass backward
      for(int i=0;i<2;i++){
        // Even passes count k up from 0 and odd passes count down from the last index.
        for(int k=(i%2==0)?0:cheeks.length-1;(i%2==0)?(k<cheeks.length):(k>=0);k=(i%2==0)?(k+1):(k-1)){
          final Vector2 cheekPoint=cheeks[k];
          final Vector2 cheekControl=cheekControls[k];
          final Vector2 anchorEdge=anchorEdges[k];
          final Vector2 cheekNormal=Vector2.subtract(cheekControl,cheekPoint);
          final float pointDistance=Vector2.length(Vector2.subtract(cheekCenter,cheekPoint));
          final Vector2 cheekMiddle=Vector2.add(cheekPoint,Vector2.scale(cheekNormal,0.8f));
          // cheekNormal is strength times the radius vector, so this length works out to
          // (1+1.5-0.8) = 1.7 times its length, and controlPoint1 lies 0.15 of that beyond
          // controlPoint0.
          final float controlLength=Vector2.distance(cheekMiddle,Vector2.add(cheekControl,Vector2.scale(cheekNormal,1.5f)));
          // On the first pass i is 0, so the drag starts at cheekMiddle. The second pass shifts it
          // outward by 0.37 of half the control length.
          final Vector2 controlPoint0=Vector2.add(cheekMiddle,Vector2.scale(Vector2.direction(cheekNormal),controlLength/2f*i*0.37f));
          final Vector2 controlPoint1=Vector2.add(controlPoint0,Vector2.scale(Vector2.direction(cheekNormal),controlLength/2f*0.3f));
          // Each point adds its own anchor and drag and then calls apply, so the mesh is applied
          // once per cheek point rather than once after the loop.
          scene.mesh.addAnchor(cheekCenter,Vector2.distance(anchorEdge,cheekCenter));
          scene.addDrag(controlPoint0,controlPoint1,0.8f*pointDistance);
          scene.mesh.apply();
        }
      }
      // chin
      scene.addPinch(Vector2.add(center,Vector2.scale(faceDirection,0.5f)),40*depth,0.5f);
      scene.addPinch(center,50*depth,0.6f);
      final FaceSettings faceSettings=AppComponent.getInstance(context).faceSettings();
      // These values are read back below to place the chin and shadow overlays.
      faceSettings.setAxis(axis);
      faceSettings.setCheekRadius(faceSizeLeft);
      faceSettings.setAxisLength(markerDistance);
      faceSettings.setMarkerAnchor(D);
      faceSettings.setVerticalDirection(yDirection);
      faceSettings.setCheekCenter(cheekCenter);
      faceSettings.setFaceDirection(faceDirection);
      // The output bitmap takes its pixel config from this start image.
      final Bitmap startPhoto=ImageFiles.loadBitmap(StoragePaths.TEMP_DIR+StoragePaths.getStartImageName(),0);
      renderedPhoto=Bitmap.createBitmap(width,height,startPhoto.getConfig());
      final Canvas canvas=new Canvas(renderedPhoto);
      final Paint paint=new Paint();
      paint.setFilterBitmap(true);
      paint.setAntiAlias(true);
      // flip the mesh in both directions, then undo the horizontal flip and map it to pixels
      final float[] mesh=scene.mesh.points;
      // Reads come from a clone so no value is overwritten before it is read. Combined with the
      // next pass, each vertex (j,i) ends with x and y taken from vertex (rows-j,i), so rows are
      // reversed and columns are kept.
      final float[] sequence=mesh.clone();
      for(int j=0;j<scene.rows+1;j++){
        for(int i=0;i<scene.columns+1;i++){
          final int pos=2*((scene.columns+1)*j+i);
          mesh[pos]=sequence[2*((scene.rows-j)*(scene.columns+1)+(scene.columns-i))];
          mesh[pos+1]=sequence[2*((scene.rows-j)*(scene.columns+1)+i)+1];
        }
      }
      final float[] array2=mesh.clone();
      for(int j=0;j<scene.rows+1;j++){
        for(int i=0;i<scene.columns+1;i++){
          final int pos=2*((scene.columns+1)*j+i);
          mesh[pos]=array2[2*((scene.columns+1)*j+(scene.columns-i))];
        }
      }
      for(int j=0;j<scene.rows+1;j++){
        for(int i=0;i<scene.columns+1;i++){
          final int pos=2*((scene.columns+1)*j+i);
          // Maps mesh coordinates from -1..1 to pixels, with y flipped back. So x -1 becomes 0 and
          // x 1 becomes width, while y 1 becomes the top row 0 and y -1 becomes height.
          mesh[pos]=(mesh[pos]/2f+0.5f)*width;
          mesh[pos+1]=height-(mesh[pos+1]/2f+0.5f)*height;
        }
      }
      // Uses columns by rows cells, so the array must hold 2*(columns+1)*(rows+1) values.
      canvas.drawBitmapMesh(startPhoto,scene.columns,scene.rows,mesh,0,null,0,paint);
      // chin
      final Paint p1=new Paint();
      p1.setFilterBitmap(false);
      p1.setAntiAlias(true);
      final Bitmap chinBitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.compute_chin);
      final Bitmap chinShadowBitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.compute_chin_shadow);
      final float cheekRadius=faceSettings.getCheekRadius();
      final float axisLength=faceSettings.getAxisLength();
      // Negated because canvas y grows downward while the stored axis uses upward y.
      final float rotation=-Vector2.angle(faceSettings.getAxis());
      final float chinWidth=1.2f*axisLength;
      final float chinOffset=0.4f;
      // MULTIPLY blending only darkens the warped photo under the overlays.
      p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
      // The chin pivot lies from D toward E by 0.4 of the D-E vector, and rect1 hangs from it.
      final Vector2 chinPivot=Vector2.add(faceSettings.getMarkerAnchor(),Vector2.scale(faceSettings.getVerticalDirection(),chinOffset));
      canvas.save();
      // The rect is chinWidth wide and 0.55 times the cheek radius high, hanging below the
      // pivot. It is rotated about its top center.
      final Rect rect1=new Rect((int)(chinPivot.x-chinWidth*0.5f),(int)(height-chinPivot.y),(int)(chinPivot.x+chinWidth*0.5f),(int)(height-chinPivot.y+cheekRadius*0.55f));
      canvas.rotate((float)Math.toDegrees(rotation),chinPivot.x,height-chinPivot.y);
      canvas.drawBitmap(chinBitmap,null,rect1,p1);
      canvas.restore();
      final float shadowWidth=axisLength*2.4f;
      final float shadowOffset=1.6f;
      // The shadow pivot sits 1.6 cheek radii from the cheek center along faceDirection.
      final Vector2 shadowPivot=Vector2.add(faceSettings.getCheekCenter(),Vector2.scale(Vector2.direction(faceSettings.getFaceDirection()),cheekRadius*shadowOffset));
      canvas.save();
      // The shadow rect reaches 0.9 times the cheek radius above the pivot and is rotated about its
      // bottom center.
      final Rect rect2=new Rect((int)(shadowPivot.x-shadowWidth*0.5f),(int)(height-shadowPivot.y-0.9f*cheekRadius),(int)(shadowPivot.x+shadowWidth*0.5f),(int)(height-shadowPivot.y));
      canvas.rotate((float)Math.toDegrees(rotation),shadowPivot.x,height-shadowPivot.y);
      canvas.drawBitmap(chinShadowBitmap,null,rect2,p1);
      canvas.restore();
      }catch(final RenderException e){
        return;
      }
    try{
      // One millisecond timestamp names all four outputs, with _r for the rendered image and _o
      // for the original.
      final String resultUid=String.valueOf(System.currentTimeMillis());
      ImageFiles.saveBitmap(renderedPhoto,StoragePaths.FILES_DIR,resultUid+"_r.jpg",Bitmap.CompressFormat.JPEG,70);
      // Thumbnails are a third of the width with the aspect kept in integer math; 640 by 960 gives
      // 213 by 319.
      Bitmap resized=BitmapUtils.resize(renderedPhoto,width/3,width/3*height/width);
      ImageFiles.saveBitmap(resized,StoragePaths.THUMBS_DIR,resultUid+"_r.jpg",Bitmap.CompressFormat.JPEG,50);
      resized.recycle();
      // The start image is reloaded from the temp directory because the earlier bitmap was local
      // to the first try block.
      Bitmap startPhotoCopy=ImageFiles.loadBitmap(StoragePaths.TEMP_DIR+StoragePaths.getStartImageName(),0);
      ImageFiles.saveBitmap(startPhotoCopy,StoragePaths.FILES_DIR,resultUid+"_o.jpg",Bitmap.CompressFormat.JPEG,70);
      startPhotoCopy=BitmapUtils.resize(startPhotoCopy,width/3,width/3*height/width);
      ImageFiles.saveBitmap(startPhotoCopy,StoragePaths.THUMBS_DIR,resultUid+"_o.jpg",Bitmap.CompressFormat.JPEG,50);
      startPhotoCopy.recycle();
      // Reached only when every save succeeds; a storage or render exception in this block ends
      // the method quietly without recording the event or shot id.
      AppSettings.getInstance(context).addEvent("rendered");
      AppSettings.getInstance(context).setCurrentShotId(resultUid);
    }catch(final StorageException e){
    }catch(final RenderException e){
    }
    }
}
