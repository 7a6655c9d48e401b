/*
 * Shows a post's attachments in a vertical list, with the attachment count in the title. onCreate
 * reads "documentList" and "post" from the arguments. onCreateView hands both to
 * FullDocumentAdapter and sets the title. The title is set again when the fragment is shown or
 * resumed.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.adapters.FullDocumentAdapter;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;

import java.util.List;

/**
 * Full screen view of attachment document
 *
 */

public class FullDocumentViewFragment extends BaseFragment implements
        BackAndTitleOnly {

    List<Attachment> attachmentList;
    RecyclerView mRecyclerView;
    FullDocumentAdapter adapter;
    Post post;

    private void setupRecyclerView(RecyclerView recyclerView) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the attachments, the post and the RecyclerView itself.
        adapter = new FullDocumentAdapter(getActivity(), attachmentList, post, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments attachmentList stays null, and onCreateView's title call then fails on
        // size().
        if (bundle != null) {
            attachmentList = bundle.getParcelableArrayList("documentList");
            post = bundle.getParcelable("post");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.full_document_view, null, false);
        mRecyclerView = v.findViewById(R.id.rv_document);
        setupRecyclerView(mRecyclerView);
        setupActionBar();
        // For 3 attachments, 3 is formatted into R.string.title_attachments_size.
        setTitle(String.format(getString(R.string.title_attachments_size), attachmentList.size()));
        return v;
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // Detaching the adapter releases the views it holds once the fragment's view is gone.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
            setTitle(String.format(getString(R.string.title_attachments_size), attachmentList.size()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment visible to the user updates the bar, and the title is set only when
        // there is at least one attachment.
        if (getUserVisibleHint()) {
            setupActionBar();
            if (attachmentList != null && attachmentList.size() > 0) {
                setTitle(String.format(getString(R.string.title_attachments_size), attachmentList.size()));
            }
        }
    }
}
