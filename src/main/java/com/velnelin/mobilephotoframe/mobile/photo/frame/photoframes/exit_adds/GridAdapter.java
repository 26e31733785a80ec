/*
 * Supplies the exit screen's grid cells, each an icon with an app name, from a list of AdsData;
 * the style number sets icon size, text color and which bundled icons are used. For style 0, each
 * cell also reads ExitAddsActivity's static back_* flags to pick one of three animations and to
 * recolor that activity's static background views, so the activity's onCreate must have run first.
 * Icons come from each entry's local icon path, unless the first entry has none, in which case
 * every cell uses a bundled drawable chosen by position.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<AdsData> adsList;
	DisplayMetrics displayMetrics;
	/**
	 * Style 0 is the one the exit screen passes; styles 1 and 2 use smaller icons, black text and
	 * six bundled icons each.
	 */
	int style;
	private Animation anim1;
	private Animation anim2;
	private Animation anim3;
	
	public GridAdapter(Context context, ArrayList<AdsData> adsList , int style) {
		this.context = context;
		this.adsList = adsList;
		this.style=style;
		// Screen metrics are read once here; the icon sizes below are fractions of their width in
		// pixels.
		displayMetrics=context.getResources().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		return adsList.size();
	}

	/**
	 * getItem and getItemId carry no data; callers index the list by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView = convertView;
		// All three animations are loaded on every call, and only the one chosen by the theme
		// flags is attached.
		anim1=AnimationUtils.loadAnimation(context,R.anim.rtilt);
		anim2=AnimationUtils.loadAnimation(context,R.anim.bounce1);
		anim3=AnimationUtils.loadAnimation(context,R.anim.zoom_out1);

		// Recycled cells are reused as they are; every style inflates the same grid_item layout.
		if (gridView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(style==0){
				gridView = layoutInflater.inflate(R.layout.grid_item, parent, false);
			}else if(style==2){
				gridView = layoutInflater.inflate(R.layout.grid_item, parent, false);

			}else {
				gridView = layoutInflater.inflate(R.layout.grid_item, parent, false);
			}
		} 

		TextView textView = gridView.findViewById(R.id.grid_text);
		ImageView imageView = gridView.findViewById(R.id.grid_image);
		textView.setText(adsList.get(position).getAppName());
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		if(style==0){
			textView.setTextColor(Color.parseColor("#ffffff"));
			// The icon is a square a quarter of the screen width; for example, 1080 px wide gives
			// 270 px.
			imageView.getLayoutParams().width= displayMetrics.widthPixels/4;
			imageView.getLayoutParams().height= displayMetrics.widthPixels/4;

			// Checked in this order, the cycle state picks teal with anim1 when back_click is 0,
			// pink with anim2 after one exit and orange with anim3 after two. Every rendered cell
			// sets the same three colors again.
			if(ExitAddsActivity.back_click == 0) {
				 imageView.setAnimation(anim1);
				ExitAddsActivity.darkbluecolor_1.setBackgroundColor(context.getResources().getColor(R.color.tealcolorprimarydark));
				ExitAddsActivity.darkbluecolor_2.setBackgroundColor(context.getResources().getColor(R.color.tealcolorprimarydark));
				ExitAddsActivity.lightbluecolor.setBackgroundColor(context.getResources().getColor(R.color.tealcolorprimary));


			}
			else if (ExitAddsActivity.back_second==1) {
				imageView.setAnimation(anim2);
				ExitAddsActivity.darkbluecolor_1.setBackgroundColor(context.getResources().getColor(R.color.pinkcolorprimarydark));
				ExitAddsActivity.darkbluecolor_2.setBackgroundColor(context.getResources().getColor(R.color.pinkcolorprimarydark));
				ExitAddsActivity.lightbluecolor.setBackgroundColor(context.getResources().getColor(R.color.pinkcolorprimary));

			}
			else if (ExitAddsActivity.back_third==1) {
				imageView.setAnimation(anim3);
				ExitAddsActivity.darkbluecolor_1.setBackgroundColor(context.getResources().getColor(R.color.orangecolorprimarydark));
				ExitAddsActivity.darkbluecolor_2.setBackgroundColor(context.getResources().getColor(R.color.orangecolorprimarydark));
				ExitAddsActivity.lightbluecolor.setBackgroundColor(context.getResources().getColor(R.color.orangecolorprimary));
			}

			// first image is null
			if(adsList.get(0).getPhonePathForAppIcon()==null){
				// Position 0 shows ex2 and position 1 shows ex1; positions 2 to 8 map to ex3 to
				// ex9, and later positions get no bundled image.
				if(position==0){
					imageView.setImageResource(R.drawable.ex2);
				}else if(position==1){
					imageView.setImageResource(R.drawable.ex1);
				}
				else if(position==2){
					imageView.setImageResource(R.drawable.ex3);
				}
				else if(position==3){
					imageView.setImageResource(R.drawable.ex4);
				}
				else if(position==4){
					imageView.setImageResource(R.drawable.ex5);
				}
				else if(position==5){
					imageView.setImageResource(R.drawable.ex6);
				}
				else if(position==6){
					imageView.setImageResource(R.drawable.ex7);
				}
				else if(position==7){
					imageView.setImageResource(R.drawable.ex8);
				}
				else if(position==8){
					imageView.setImageResource(R.drawable.ex9);
				}
			}else {
				// Any failure loading the path is caught and logged, leaving the cell's image as
				// it was.
				try {
					//first image is not null
					Uri uri=Uri.parse(adsList.get(position).getPhonePathForAppIcon());
					imageView.setImageURI(uri);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}else if(style==1){
			// Styles 1 and 2 use a sixth of the screen width, for example 180 px on a 1080 px wide
			// screen, and bundle icons only for positions 0 to 5.
			imageView.getLayoutParams().width= displayMetrics.widthPixels/6;
			imageView.getLayoutParams().height= displayMetrics.widthPixels/6;

			textView.setTextColor(Color.BLACK);
			// first image is null
			if(adsList.get(0).getPhonePathForAppIcon()==null){
				if(position==0){
					imageView.setImageResource(R.drawable.st1);
				}else if(position==1){
					imageView.setImageResource(R.drawable.st2);
				}
				else if(position==2){
					imageView.setImageResource(R.drawable.st3);
				}
				else if(position==3){
					imageView.setImageResource(R.drawable.st4);
				}
				else if(position==4){
					imageView.setImageResource(R.drawable.st5);
				}
				else if(position==5){
					imageView.setImageResource(R.drawable.st6);
				}
			}else {
				try {
					//first image is not null
					Uri uri=Uri.parse(adsList.get(position).getPhonePathForAppIcon());
					imageView.setImageURI(uri);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}else if(style==2){
			imageView.getLayoutParams().width= displayMetrics.widthPixels/6;
			imageView.getLayoutParams().height= displayMetrics.widthPixels/6;

			textView.setTextColor(Color.BLACK);
			// first image is null
			if(adsList.get(0).getPhonePathForAppIcon()==null){
				if(position==0){
					imageView.setImageResource(R.drawable.la1);
				}else if(position==1){
					imageView.setImageResource(R.drawable.la2);
				}
				else if(position==2){
					imageView.setImageResource(R.drawable.la3);
				}
				else if(position==3){
					imageView.setImageResource(R.drawable.la4);
				}
				else if(position==4){
					imageView.setImageResource(R.drawable.la5);
				}
				else if(position==5){
					imageView.setImageResource(R.drawable.la6);
				}
			}else {
				try {
					//first image is not null
					Uri uri=Uri.parse(adsList.get(position).getPhonePathForAppIcon());
					imageView.setImageURI(uri);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		return gridView;
	}

}
