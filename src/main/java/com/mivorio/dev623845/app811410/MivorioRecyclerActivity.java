/*
 * Builds a two-column grid from the section class names the base activity supplies. The base
 * onCreate calls setContentLayout before this class's onCreate body looks up the recycler. Each
 * cell's label comes from the manifest entry of the same component that a tap on the cell starts.
 * Both the label and the start build that component by prefixing the relative class name with the
 * package name.
 */
package com.mivorio.dev623845.app811410;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's sections in a grid; a tap starts that section's activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
	private static final int SPAN_COUNT = 2;

	@Override
	protected void setContentLayout() {
		// The base onCreate calls this before the body of this class's onCreate runs, so
		// R.id.recycler can be found there.
		setContentView(R.layout.activity_dashboard);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must come first, because the base onCreate inflates the layout through
		// setContentLayout; without it, findViewById would return null.
		super.onCreate(savedInstanceState);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
		recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
	}

	/**
	 * The section's label from the manifest, or its class name when it has none.
	 */
	private CharSequence getSectionLabel(String className) {
		try {
			return getPackageManager().getActivityInfo(getSectionComponent(className), 0)
					.loadLabel(getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			// A class with no manifest entry still gets a cell, titled with its plain relative
			// name.
			return className;
		}
	}

	private ComponentName getSectionComponent(String className) {
		// A relative name such as "Foo" becomes com.mivorio.dev623845.app811410.Foo under this
		// package.
		return new ComponentName(this, getPackageName() + '.' + className);
	}

	private final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
		private final String[] classNames;

		SectionAdapter(String[] classNames) {
			this.classNames = classNames;
		}

		final class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			final TextView title;

			SectionViewHolder(View view) {
				super(view);
				title = (TextView) view.findViewById(R.id.section_title);
				view.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				// getAdapterPosition returns NO_POSITION while the adapter is updating or the
				// holder is being removed. The click is then ignored rather than indexing
				// classNames with -1.
				int position = getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					startActivity(new Intent().setComponent(getSectionComponent(classNames[position])));
				}
			}
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SectionViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.dashboard_entry, parent, false));
		}

		@Override
		public void onBindViewHolder(SectionViewHolder holder, int position) {
			holder.title.setText(getSectionLabel(classNames[position]));
		}
	}
}
